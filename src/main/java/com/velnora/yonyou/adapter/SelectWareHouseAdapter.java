/*
 * Lists the warehouses from a base/getwarehouse reply. Each row shows the warehouse name and code
 * from item_select_ware_house. The row's two TextViews are cached in a ListItemView holder stored
 * as the view's tag, so only the texts change when a row is recycled.
 */
package com.velnora.yonyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnora.yonyou.R;
import com.velnora.yonyou.entity.GetwarehouseData;

import java.util.List;

/**
 * 仓库列表
 */
public class SelectWareHouseAdapter extends BaseAdapter {
    private LayoutInflater listContainer;
    /**
     * Elements are the nested DataBean of GetwarehouseData, the same objects the reply produces;
     * the list is not copied.
     */
    private List<GetwarehouseData.DataBean> listItems;

    public SelectWareHouseAdapter(Context context, List<GetwarehouseData.DataBean> listItems) {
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
        // The row id is the position, not the warehouse code.
        return position;
    }

    /**
     * Holder for one row's name and code TextViews, created only when a row is inflated.
     */
    public final class ListItemView {
        private TextView text_wareHouseName;
        private TextView text_wareHouseCode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView;
        // Views are looked up only for a freshly inflated row; recycled rows reuse the tagged
        // holder.
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = listContainer.inflate(R.layout.item_select_ware_house, null);
            listItemView.text_wareHouseName = (TextView) convertView.findViewById(R.id.text_wareHouseName);
            listItemView.text_wareHouseCode = (TextView) convertView.findViewById(R.id.text_wareHouseCode);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        // Name and code are both reset for every position, so recycled rows never keep stale
        // values.
        listItemView.text_wareHouseName.setText(listItems.get(position).getCwhname());
        listItemView.text_wareHouseCode.setText(listItems.get(position).getCwhcode());
        return convertView;
    }
}
