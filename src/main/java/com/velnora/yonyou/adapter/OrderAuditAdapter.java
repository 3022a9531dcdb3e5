/*
 * Binds a list of sale orders awaiting review to ListView rows showing customer name, salesperson,
 * total amount, order date and order number. On the first call for a row, getView inflates the row
 * layout and caches its widgets in a ListItemView stored as the view's tag; recycled rows reuse
 * that holder. The first occurrence of the search string in the customer name is coloured red, and
 * the salesperson row is hidden when that name is an empty string. Any exception during binding is
 * printed and the row is returned as far as it was filled.
 */
package com.velnora.yonyou.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnora.yonyou.R;
import com.velnora.yonyou.base.BaseApplication;
import com.velnora.yonyou.entity.GetSaleOrderListData;

import java.util.List;

/**
 * 代客订单审核列表
 */
public class OrderAuditAdapter extends BaseAdapter {
	private List<GetSaleOrderListData.DataBean> listItems;//数据集合
	private LayoutInflater listContainer; //视图容器
	/**
	 * Matched against each customer name; only its first occurrence is highlighted. If it is null,
	 * indexOf throws, the catch swallows it, and the fields after the name are not updated for
	 * that row.
	 */
	private String searchStr;

	//自定义控件集合
	public final class ListItemView {
		private TextView text_enterpriseName;//企业名称
		private TextView text_salesAmount;//销售金额
		private  TextView text_branchName;//分店
		private LinearLayout linearLayout_branch;//分店
		private  TextView text_orderDate;//订单日期
		private  TextView text_orderNo;//订单号
	}


	public OrderAuditAdapter(Context context, List<GetSaleOrderListData.DataBean> data, String str) {
		this.listContainer = LayoutInflater.from(context);
		this.listItems = data;
		this.searchStr=str;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		// A null convertView means no row is available for reuse, so a new one is inflated and its
		// holder is attached with setTag. Otherwise getTag returns the holder that was built when
		// that view was first inflated.
		if (convertView == null) {
			listItemView = new ListItemView();
			//获取list_item布局文件的视图
			convertView = listContainer.inflate(R.layout.item_order_audit_list, null);
			//获取控件对象
			listItemView.text_enterpriseName = (TextView) convertView.findViewById(R.id.text_enterpriseName);
			listItemView.text_salesAmount = (TextView) convertView.findViewById(R.id.text_salesAmount);
			listItemView.text_branchName = (TextView) convertView.findViewById(R.id.text_branchName);
			listItemView.text_orderDate = (TextView) convertView.findViewById(R.id.text_orderDate);
			listItemView.text_orderNo = (TextView) convertView.findViewById(R.id.text_orderNo);
			listItemView.linearLayout_branch = (LinearLayout) convertView.findViewById(R.id.linearLayout_branch);
			//设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		//设置文字
		try {
			// The plain name is set first so the row still shows the name when there is no match;
			// on a match it is replaced by the coloured version below.
			listItemView.text_enterpriseName.setText(listItems.get(position).getCcusname());
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(BaseApplication.getInstance().getResources().getColor(R.color.colorRed));
			SpannableStringBuilder builder = new SpannableStringBuilder(listItems.get(position).getCcusname());
			// For example, name "ABC Trading" and search "Trad" give start 4, so characters 4 to 7
			// (end index 8, exclusive) are coloured. An empty search string gives start 0 and a
			// zero-length span, so nothing visible changes.
			int start = listItems.get(position).getCcusname().indexOf(searchStr);//起始索引
			if (start != -1) {//索引非-1 有匹配
				builder.setSpan(foregroundColorSpan, start, start + searchStr.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				listItemView.text_enterpriseName.setText(builder);
			}
			listItemView.text_branchName.setText(listItems.get(position).getCpersonname());
          // Only an exact empty string hides the row; a null name fails this equals check, so the
          // row is shown.
          if("".equals(listItems.get(position).getCpersonname())){
			  listItemView.linearLayout_branch.setVisibility(View.GONE);
		  }else {
			  // Setting VISIBLE explicitly is needed because a recycled row may still be GONE from
			  // an earlier item.
			  listItemView.linearLayout_branch.setVisibility(View.VISIBLE);
		  }
			listItemView. text_salesAmount.setText(listItems.get(position).getItotalmoney());
			listItemView.text_orderDate.setText(listItems.get(position).getDdate());
			listItemView.text_orderNo.setText(listItems.get(position).getCcode());

		}catch (Exception e){
			e.printStackTrace();
		}

		return convertView;
	}
}
