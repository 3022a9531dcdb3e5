/*
 * Feeds a ListView from a list of MessageData. Each row is inflated from item_message once. Its
 * three TextViews are kept in a ListItemView holder stored as the view's tag, so recycled rows
 * skip findViewById and only get new text.
 */
package com.velnora.yonyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnora.yonyou.R;
import com.velnora.yonyou.entity.MessageData;

import java.util.List;

/**
 * 消息列表
 */
public class MessageAdapter extends BaseAdapter {
    private LayoutInflater listContainer;
    /**
     * The list is held by reference, so items the caller adds or removes show up after
     * notifyDataSetChanged.
     */
    private List<MessageData> listItems;

    public MessageAdapter(Context context, List<MessageData> listItems) {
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
        // The row id is just the position, so ids change when items are inserted or removed.
        return position;
    }

    /**
     * Row holder: caches the row's three TextViews so they are looked up once, when the row is
     * inflated.
     */
    public final class ListItemView {
        private TextView text_msgTitle;
        private TextView text_msgDetails;
        private TextView text_msgDate;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView;
        // Inflating and looking up views happens only when the ListView has no recycled row to
        // offer.
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = listContainer.inflate(R.layout.item_message, null);
            listItemView.text_msgTitle = (TextView) convertView.findViewById(R.id.text_msgTitle);
            listItemView.text_msgDetails = (TextView) convertView.findViewById(R.id.text_msgDetails);
            listItemView.text_msgDate = (TextView) convertView.findViewById(R.id.text_msgDate);
            convertView.setTag(listItemView);
        } else {
            // A recycled row always came from the branch above, so its tag is a ListItemView.
            listItemView = (ListItemView) convertView.getTag();
        }
        // All three texts are set on every call, because a recycled row still shows the previous
        // item's text.
        listItemView.text_msgTitle.setText(listItems.get(position).getMsgTitle());
        listItemView.text_msgDetails.setText(listItems.get(position).getMsgDetails());
        listItemView.text_msgDate.setText(listItems.get(position).getMsgDate());
        return convertView;
    }
}
