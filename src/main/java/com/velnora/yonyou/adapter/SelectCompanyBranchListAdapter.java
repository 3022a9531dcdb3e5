/*
 * Lists companies or branches to choose from, each row showing the name, code and, when present,
 * the address. The first occurrence of the keyword in the name is coloured red. getView inflates a
 * row and caches its widgets in a ListItemView tag on first use, and reuses that holder on
 * recycled rows. Exceptions during binding are printed and the partly filled row is still
 * returned.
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
import com.velnora.yonyou.entity.SelectCompanyBranchListData;

import java.util.List;

/**
 * 选择公司、分店列表
 */
public class SelectCompanyBranchListAdapter extends BaseAdapter {
	private List<SelectCompanyBranchListData.ResultBean> listItems;//数据集合
	private LayoutInflater listContainer; //视图容器
	/**
	 * Searched for in each name; only its first occurrence is highlighted. If it is null, indexOf
	 * throws and the rest of the row is left unbound.
	 */
	private String keyWords;

	//自定义控件集合
	public final class ListItemView {
		private TextView text_enterpriseName;//企业名称
		private TextView text_code;//编码
		private TextView text_address;//地址
		private LinearLayout linearLayout_address;//地址是否的有
	}


	public SelectCompanyBranchListAdapter(Context context, List<SelectCompanyBranchListData.ResultBean> data, String keyWords) {
		this.listContainer = LayoutInflater.from(context);
		this.listItems = data;
		this.keyWords = keyWords;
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
		if (convertView == null) {
			listItemView = new ListItemView();
			//获取list_item布局文件的视图
			convertView = listContainer.inflate(R.layout.itme_select_settlement_method_list, null);
			//获取控件对象
			listItemView.text_enterpriseName = (TextView) convertView.findViewById(R.id.text_enterpriseName);
			listItemView.text_code = (TextView) convertView.findViewById(R.id.text_code);
			listItemView.text_address = (TextView) convertView.findViewById(R.id.text_address);
			listItemView.linearLayout_address = (LinearLayout) convertView.findViewById(R.id.linearLayout_address);
			//设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		//设置文字
		try {
			// The plain name is set first so that rows with no match still show it.
			listItemView.text_enterpriseName.setText(listItems.get(position).getName());
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(BaseApplication.getInstance().getResources().getColor(R.color.colorRed));
			SpannableStringBuilder builder = new SpannableStringBuilder(listItems.get(position).getName());
			// For example, name "North Branch" and keyword "Branch" give start 6 and a red span
			// from 6 to 12 (exclusive). An empty keyword gives a zero-length span at 0, which has
			// no visible effect.
			int start = listItems.get(position).getName().indexOf(keyWords);//起始索引
			if (start != -1) {//索引非-1 有匹配
				builder.setSpan(foregroundColorSpan, start, start + keyWords.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				listItemView.text_enterpriseName.setText(builder);
			}

			listItemView.text_code.setText(listItems.get(position).getCode());
			// A null or empty address hides its row; the old address text is not cleared, only
			// hidden.
			if (listItems.get(position).getAddress() == null || "".equals(listItems.get(position).getAddress())) {
				listItemView.linearLayout_address.setVisibility(View.GONE);
			} else {
				// Setting VISIBLE explicitly is needed because the recycled row may have been
				// hidden for a previous item.
				listItemView.linearLayout_address.setVisibility(View.VISIBLE);
				listItemView.text_address.setText(listItems.get(position).getAddress());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
