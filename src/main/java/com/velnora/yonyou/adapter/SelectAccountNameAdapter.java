/*
 * Lists SelectAccountNameData items, one TextView row per item from item_select_account_name.
 * Recycled rows are reused, but no holder is kept, so the TextView is looked up on every call.
 */
package com.velnora.yonyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnora.yonyou.R;
import com.velnora.yonyou.entity.SelectAccountNameData;

import java.util.List;

/**
 * 开户行列表
 */
public class SelectAccountNameAdapter extends BaseAdapter {
    private LayoutInflater listContainer;
    /**
     * Held by reference; getCount and getView read it on each call.
     */
    private List<SelectAccountNameData> listItems;

    public SelectAccountNameAdapter(Context context, List<SelectAccountNameData> listItems) {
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
        // The row id equals the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = listContainer.inflate(R.layout.item_select_account_name, null);
        }
        // The lookup is repeated for every row, new or recycled.
        TextView text_select_accountName = (TextView) convertView.findViewById(R.id.text_select_accountName);
        // Text is always overwritten, so a reused row never shows an old name.
        text_select_accountName.setText(listItems.get(position).getSelectAccountName());
        return convertView;
    }
}
