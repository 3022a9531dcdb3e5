/*
 * Shows the goods already added to the cart in a popup list, each row with its name, formatted
 * price and quantity, plus add and remove buttons. The adapter keeps a reference to the cart list
 * the host passes in, so the host's changes to that list appear after the adapter is refreshed.
 * Add and remove only pass the row position to a GoodsNumListener; the adapter changes no counts
 * itself. Rows are recycled through a holder stored as the view's tag.
 */
package com.velnora.yonyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnora.yonyou.R;
import com.velnora.yonyou.entity.GoodsQueryData;
import com.velnora.yonyou.utils.DecimalFormatUtils;

import java.util.List;

/**
 * 已点商品列表，控制商品数量的加减
 */
public class PopupDishAdapter extends BaseAdapter {
	private static String TAG="PopupDishAdapter";
	private LayoutInflater listContainer; // 视图容器
	/**
	 * The caller's list, read on every getCount and getView call rather than copied.
	 */
	private List<GoodsQueryData> shopCart; //已点商品列表
	private String orderType;
	/**
	 * Must be set before any button is tapped; the click handlers call it without a null check.
	 */
	private GoodsNumListener mOnGoodsNumListener;
	private Context context;

	private class DishViewHolder {
		private TextView right_dish_name_tv;//商品名称
		private TextView right_dish_price_tv; //商品单价
		private LinearLayout right_dish_layout;
		private ImageView right_dish_remove_iv;//减
		private ImageView right_dish_add_iv; //加
		private TextView right_dish_account_tv;//商品数量
	}

	public PopupDishAdapter(Context context, List<GoodsQueryData> shopCart, String orderType) {
		this.listContainer = LayoutInflater.from(context);
		this.orderType = orderType;
		this.shopCart = shopCart;
		this.context=context;
	}

	public void setmOnGoodsNumListener(GoodsNumListener mOnGoodsNumListener) {
		this.mOnGoodsNumListener = mOnGoodsNumListener;
	}


	@Override
	public int getCount() {
		return shopCart.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the cart entry; callers must index shopCart themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final DishViewHolder listItemView ;
		if (view == null) {
			listItemView = new DishViewHolder();
			view = listContainer.inflate(R.layout.right_dish_item, null);
			listItemView.right_dish_name_tv = (TextView) view.findViewById(R.id.right_dish_name);
			listItemView.right_dish_price_tv = (TextView) view.findViewById(R.id.right_dish_price);
			listItemView.right_dish_layout = (LinearLayout) view.findViewById(R.id.right_dish_item);
			listItemView.right_dish_remove_iv = (ImageView) view.findViewById(R.id.right_dish_remove);

			listItemView.right_dish_add_iv = (ImageView) view.findViewById(R.id.right_dish_add);
			listItemView.right_dish_account_tv = (TextView) view.findViewById(R.id.right_dish_account);
			view.setTag(listItemView);

		} else {
			listItemView = (DishViewHolder)view.getTag();
		}
		//设置文字
		try {
			if(shopCart != null) {
				listItemView.right_dish_name_tv.setText(shopCart.get(position).getGoodsName());
				listItemView.right_dish_price_tv.setText(DecimalFormatUtils.formatDecimal(shopCart.get(position).getPrice()) + "");
				// The cast drops any fractional part of the quantity before display.
				listItemView.right_dish_account_tv.setText((int)shopCart.get(position).getGoodsNum() + "");



				//加号
				listItemView.right_dish_add_iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnGoodsNumListener.plusGoodsNum(position);
					}
				});
				//减号
				listItemView.right_dish_remove_iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnGoodsNumListener.minusGoodsNum(position);
					}
				});
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return view;
	}

	public interface GoodsNumListener {
		void plusGoodsNum(Integer position);
		void minusGoodsNum(Integer position);
	}

}
