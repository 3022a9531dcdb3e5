/*
 * Binds the goods chosen for an order to rows with name, code, optional custom code,
 * specification, price and a quantity field with plus and minus buttons. The adapter never changes
 * quantities itself: plus, minus and the keyboard Done action only pass the row position to a
 * GoodsNumListener, so the host must update the list and refresh the adapter. The adapter also
 * serves as the touch listener for rows and quantity fields. Touching a quantity field that is an
 * EditText makes it focusable so the soft keyboard can open; touching elsewhere on a row makes
 * that row's field unfocusable.
 */
package com.velnora.yonyou.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnora.yonyou.R;
import com.velnora.yonyou.entity.GoodsQueryData;
import com.velnora.yonyou.utils.DecimalFormatUtils;

import java.util.List;

/**
 * 订单开单的商品
 */
public class OrderGoodsAdapter extends BaseAdapter implements View.OnTouchListener {
	private List<GoodsQueryData> listItems;//数据集合
	private LayoutInflater listContainer; //视图容器
	/**
	 * Must be set with setmOnGoodsNumListener before the user taps. The click and editor callbacks
	 * call it without a null check, and they run outside the try block in getView.
	 */
	private GoodsNumListener mOnGoodsNumListener;
	private String orderType;
	private Context context;

	//自定义控件集合
	public final class ListItemView {
		private TextView text_goodsName;//商品名称
		private TextView text_customProductCode;//自定义编号
		private TextView text_goodsCode;//编号
		private TextView text_goodsSpecification;//规格
		private TextView text_price;//价格
		private ImageView img_goodsPlus;//加号
		private ImageView img_goodsMinus;//减号
		private TextView edit_goodsNum;//数量
		private LinearLayout linearLayout_customCode;//是否有自定义编号
	}

	public OrderGoodsAdapter(Context context, List<GoodsQueryData> data, String orderType) {
		//创建视图容器并设置上下文
		this.listContainer = LayoutInflater.from(context);
		this.listItems = data;
		this.context = context;
		this.orderType = orderType;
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
			convertView = listContainer.inflate(R.layout.item_order_goods_list, null);
			//获取控件对象
			listItemView.text_goodsName = (TextView) convertView.findViewById(R.id.text_goodsName);
			listItemView.text_customProductCode = (TextView) convertView.findViewById(R.id.text_customProductCode);
			listItemView.text_goodsCode = (TextView) convertView.findViewById(R.id.text_goodsCode);
			listItemView.text_goodsSpecification = (TextView) convertView.findViewById(R.id.text_goodsSpecification);
			listItemView.text_price = (TextView) convertView.findViewById(R.id.text_price);
			listItemView.img_goodsPlus = (ImageView) convertView.findViewById(R.id.img_goodsPlus);
			listItemView.img_goodsMinus = (ImageView) convertView.findViewById(R.id.img_goodsMinus);
			listItemView.edit_goodsNum = (TextView) convertView.findViewById(R.id.edit_goodsNum);
			listItemView.linearLayout_customCode=(LinearLayout) convertView.findViewById(R.id.linearLayout_customCode);
			//设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		//设置文字
		try {
			listItemView.text_goodsName.setText(listItems.get(position).getGoodsName());
			listItemView.text_goodsSpecification.setText(listItems.get(position).getSpecification());
			listItemView.text_price.setText(DecimalFormatUtils.formatDecimal(listItems.get(position).getPrice()));
			listItemView.text_goodsCode.setText(listItems.get(position).getCode()+"");

			// A null or empty custom code hides its row without clearing the old text, which stays
			// hidden with the row.
			if(listItems.get(position).getCustomCode()==null||listItems.get(position).getCustomCode().equals("")){
				listItemView.linearLayout_customCode.setVisibility(View.GONE);
			}else {
				listItemView.linearLayout_customCode.setVisibility(View.VISIBLE);
				listItemView.text_customProductCode.setText(listItems.get(position).getCustomCode());
			}

			//点击弹出键盘
			convertView.setOnTouchListener(this);
			// The field is typed as TextView, so onTouch takes its focus-enabling branch only when
			// the inflated widget is actually an EditText.
			listItemView.edit_goodsNum.setOnTouchListener(this);
			// The cast drops any fractional part of the quantity before display.
			listItemView.edit_goodsNum.setText((int)listItems.get(position).getGoodsNum()+"");
			//加号
			listItemView.img_goodsPlus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnGoodsNumListener.plusGoodsNum(position);
				}
			});
			//减号
			listItemView.img_goodsMinus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnGoodsNumListener.minusGoodsNum(position);
				}
			});
			//文本框改变数量
			final ListItemView itemView = listItemView;
			listItemView.edit_goodsNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override public boolean onEditorAction(TextView v,int actionId,KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						mOnGoodsNumListener.editGoodsNum(itemView.edit_goodsNum, position);
					}
					// Returning false leaves the action unconsumed, so the system's default
					// handling of Done still runs after the listener is notified.
					return false;
				}
			});


		}catch (Exception e){
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Returns false so the touch still reaches the view's normal handling, such as clicks and
	 * cursor placement.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//编辑框获取焦点，并显示软件盘
		if (v instanceof EditText) {
			EditText et = (EditText) v;
			et.setFocusable(true);
			et.setFocusableInTouchMode(true);
		} else {
			//隐藏软件盘
			ListItemView holder = (ListItemView) v.getTag();
			holder.edit_goodsNum.setFocusable(false);
			holder.edit_goodsNum.setFocusableInTouchMode(false);
		}
		return false;
	}

	public void setmOnGoodsNumListener(GoodsNumListener mOnGoodsNumListener) {
		this.mOnGoodsNumListener = mOnGoodsNumListener;
	}

	/**
	 * Each method receives the adapter position of the row concerned; the implementer changes the
	 * quantity and refreshes the list.
	 */
	public interface GoodsNumListener {
		void plusGoodsNum(Integer position);

		void minusGoodsNum(Integer position);

		void editGoodsNum(View v, Integer position);
	}
}
