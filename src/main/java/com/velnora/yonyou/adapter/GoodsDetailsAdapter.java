/*
 * Binds sale order lines to a goods details list, one row per line showing name, unit price, line
 * total and quantity. Rows are recycled through a ListItemView holder kept in the view tag. Each
 * binding overwrites all four texts, so no text carries over from a reused row unless binding
 * stops early.
 */
package com.velnora.yonyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnora.yonyou.R;
import com.velnora.yonyou.entity.GetSaleOrderListData;

import java.util.List;

/**
 * 商品明细列表
 */
public class GoodsDetailsAdapter extends BaseAdapter {

    /**
     * Inflater built once from the constructor's context.
     */
    private LayoutInflater listContainer;
    /**
     * Held by reference, so the rows show the list as it stands when each row is bound.
     */
    private List<GetSaleOrderListData.DataBean.ItemBean> listItems;

    public GoodsDetailsAdapter(Context context, List<GetSaleOrderListData.DataBean.ItemBean> listItems) {
        this.listContainer = LayoutInflater.from(context);
        this.listItems = listItems;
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

    /**
     * Holder for one row's four text views, kept in the tag so that reuse skips findViewById.
     */
    public final class ListItemView {
        private TextView text_goodsName;
        private TextView text_unitPrice;
        private TextView text_totalPrice;
        private TextView text_goodsNum;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView ;
        // A row is inflated only when none is offered for reuse; a reused row brings its holder
        // back through the tag.
        if (convertView == null) {
            listItemView  = new ListItemView ();
            convertView = listContainer.inflate(R.layout.item_goods_details_list, null);
            listItemView .text_goodsName = (TextView) convertView.findViewById(R.id.text_goodsName);
            listItemView .text_unitPrice = (TextView) convertView.findViewById(R.id.text_unitPrice);
            listItemView .text_totalPrice = (TextView) convertView.findViewById(R.id.text_totalPrice);
            listItemView .text_goodsNum = (TextView) convertView.findViewById(R.id.text_goodsNum);
            convertView.setTag(listItemView );
        }else {
            listItemView = (ListItemView ) convertView.getTag();
        }
        try {
            // Each getter's value is handed to setText as returned, with no formatting applied
            // here.
            listItemView .text_goodsName.setText(listItems.get(position).getCinvname());
            // The unit price the line was sent with, and isum, its line total.
            listItemView .text_unitPrice.setText(listItems.get(position).getItaxunitprice());
            listItemView .text_totalPrice.setText(listItems.get(position).getIsum());
            listItemView .text_goodsNum.setText(listItems.get(position).getIquantity());
        } catch (Exception e) {
            // An exception is printed and the row is still returned; texts set before the
            // exception keep their new values.
            e.printStackTrace();
        }

        return convertView;
    }
}
