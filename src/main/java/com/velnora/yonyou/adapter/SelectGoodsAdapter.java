/*
 * Lists goods to pick from, showing each item's name with the search match in red, code, formatted
 * price and specification. The minus button and selected count appear only once the item's
 * quantity is above zero. Plus and minus pass the row position to a ShopCartImp; when none is set,
 * taps do nothing. Quantities are changed outside the adapter, which reflects them only when the
 * list is rebound. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.velnora.yonyou.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnora.yonyou.R;
import com.velnora.yonyou.base.BaseApplication;
import com.velnora.yonyou.entity.GetMateriaData;
import com.velnora.yonyou.imp.ShopCartImp;
import com.velnora.yonyou.utils.DecimalFormatUtils;

import java.util.List;

/**
 * 选择商品界面的列表
 */

public class SelectGoodsAdapter extends BaseAdapter {
	private List<GetMateriaData.DataBean> listItems;//数据集合
	private Context context;//上下文
	private LayoutInflater mInflater;
	private String orderType;//开单类型
	/**
	 * Optional; when it is null, the plus and minus handlers skip the call.
	 */
	private ShopCartImp shopCartImp;
	/**
	 * Searched for in each goods name; only its first occurrence is coloured.
	 */
	private String searchStr;
	private Integer HasOtherProduct;


	public SelectGoodsAdapter(Context context, List<GetMateriaData.DataBean> data, String str, Integer HasOtherProduct, String orderType) {
		this.listItems = data;
		this.context = context;
		this.searchStr = str;
		this.orderType = orderType;
		this.HasOtherProduct=HasOtherProduct;
		mInflater = LayoutInflater.from(context);
	}

	public ShopCartImp getShopCartImp() {
		return shopCartImp;
	}

	public void setShopCartImp(ShopCartImp shopCartImp) {
		this.shopCartImp = shopCartImp;
	}

	//自定义控件集合
	public final class ViewHolder {
		private TextView text_goodsName;//商品名称
		private TextView text_customProductCode;//自定义编号
		private TextView text_availableAmount;//可用数量
		private TextView text_goodsSpecification;//规格
		private TextView text_salePrice;//价格
		private TextView text_code;//编号
		private TextView text_price;// 销售价
		private ImageView img_plus;//加号
		private ImageView img_minus;//减号
		private TextView text_num;//已选数量
		private LinearLayout linearLayout_customCode;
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
		// On first use, the row is inflated and its widgets are cached in the tag; recycled rows
		// take the cached holder.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_select_goods_list, null);

			holder.text_goodsName = (TextView) convertView.findViewById(R.id.text_goodsName);
			holder.text_customProductCode = (TextView) convertView.findViewById(R.id.text_customProductCode);
			holder.text_availableAmount = (TextView) convertView.findViewById(R.id.text_availableAmount);
			holder.text_goodsSpecification = (TextView) convertView.findViewById(R.id.text_goodsSpecification);
			holder.text_salePrice = (TextView) convertView.findViewById(R.id.text_salePrice);
			holder.text_code = (TextView) convertView.findViewById(R.id.text_code);
			holder.text_price = (TextView) convertView.findViewById(R.id.text_price);
			holder.img_plus = (ImageView) convertView.findViewById(R.id.img_plus);
			holder.img_minus = (ImageView) convertView.findViewById(R.id.img_minus);
			holder.text_num = (TextView) convertView.findViewById(R.id.text_num);

			holder.linearLayout_customCode = (LinearLayout) convertView.findViewById(R.id.linearLayout_customCode);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (holder != null) {
			try {
				// The plain name is set first so rows with no match still show it.
				holder.text_goodsName.setText(listItems.get(position).getCinvname());
				ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(BaseApplication.getInstance().getResources().getColor(R.color.colorRed));
				SpannableStringBuilder builder = new SpannableStringBuilder(listItems.get(position).getCinvname());
				// For example, name "Green Tea 500g" and search "Tea" give start 6, so characters
				// 6 to 8 are coloured (end index 9, exclusive). An empty search string yields a
				// zero-length span, so nothing visible changes.
				int start = listItems.get(position).getCinvname().indexOf(searchStr);//起始索引
				if (start != -1) {//索引非-1 有匹配
					builder.setSpan(foregroundColorSpan, start, start + searchStr.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.text_goodsName.setText(builder);
				}
				holder.text_code.setText(listItems.get(position).getCinvcode());
				holder.text_price.setText(DecimalFormatUtils.formatDecimal(listItems.get(position).getIinvsprice()));
				holder.text_goodsSpecification.setText(listItems.get(position).getCinvstd());
				//未选商品时隐藏减号和数量
				if (listItems.get(position).getGoodsNum() <= 0) {
					holder.img_minus.setVisibility(View.GONE);
					holder.text_num.setVisibility(View.GONE);
				} else {
					holder.img_minus.setVisibility(View.VISIBLE);
					holder.text_num.setVisibility(View.VISIBLE);
					// The cast drops any fractional part of the quantity before display.
					holder.text_num.setText((int)listItems.get(position).getGoodsNum() + "");
				}
				// The plus icon is reset on every bind, which overwrites any other background a
				// recycled row may carry.
				holder.img_plus.setBackgroundDrawable(ContextCompat.getDrawable(context,R.mipmap.icon_plus));
				//加号
				holder.img_plus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

							if (shopCartImp != null) {
								shopCartImp.add(position);
							}

					}
				});
				//减号
				holder.img_minus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Without a ShopCartImp the tap is ignored rather than throwing.
						if (shopCartImp != null) {
							shopCartImp.remove(position);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return convertView;

	}

}
