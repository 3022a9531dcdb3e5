/*
 * Shows an approval history as a vertical timeline. Position 0 draws the first dot with no line
 * above it, and every other row draws the normal dot with the line. Each record is either a detail
 * row, with approver, status icon, optional reason and date, or a date header that hides the
 * detail block and shows only its date. Rows are recycled through a ListItemView holder in the
 * view tag, so each branch resets the visibilities it changes.
 */
package com.velnora.yonyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnora.yonyou.R;
import com.velnora.yonyou.entity.ExamineApprovalHistoryData;

import java.util.List;

/**
 * 审批列表
 */
public class ExamineApprovalHistoryAdapter extends BaseAdapter {

    private LayoutInflater listContainer;
    private List<ExamineApprovalHistoryData> listItems;

    /** 显示标题时间背景 */
    private static final int TYPE_TOP = 0;
    /** 显示普通时间背景 */
    private static final int TYPE_NORMAL = 1;

    /**
     * Kept so that getView can load the status icon drawables.
     */
    private Context context;

    public ExamineApprovalHistoryAdapter(Context context, List<ExamineApprovalHistoryData> listItems) {
        this.listContainer = LayoutInflater.from(context);
        this.context = context;
        // The list is kept by reference; getCount, getItem and getView read it directly.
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
     * Holder for one row's timeline and detail views, kept in the row's tag so that recycling
     * skips the lookups.
     */
    public final class ListItemView {
        private ImageView img_statues;
        private TextView text_title;
        private TextView text_titleDate;
        private TextView text_people;
        private TextView text_date;
        private TextView text_reason;
        private RelativeLayout relative_layout_view;
        private TextView tvTopLine;
        private TextView tvDot;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView ;
        // A row is inflated and its views cached only when nothing can be reused; otherwise the
        // holder comes back from the tag.
        if (convertView == null) {
            listItemView  = new ListItemView ();
            convertView = listContainer.inflate(R.layout.item_examine_approval_history, null);
            listItemView .img_statues = (ImageView) convertView.findViewById(R.id.img_statues);
            listItemView .text_title = (TextView) convertView.findViewById(R.id.text_title);
            listItemView .text_titleDate = (TextView) convertView.findViewById(R.id.text_titleDate);
            listItemView .text_people = (TextView) convertView.findViewById(R.id.text_people);
            listItemView .text_date = (TextView) convertView.findViewById(R.id.text_date);
            listItemView .text_reason = (TextView) convertView.findViewById(R.id.text_reason);
            listItemView .tvTopLine = (TextView) convertView.findViewById(R.id.tvTopLine);
            listItemView .tvDot = (TextView) convertView.findViewById(R.id.tvDot);
            listItemView .relative_layout_view = (RelativeLayout) convertView.findViewById(R.id.relative_layout_view);
            convertView.setTag(listItemView  );
        }else {
            listItemView  = (ListItemView ) convertView.getTag();
        }
        try {
            // Example: position 0 gives TYPE_TOP, which hides the upper line and sets the first
            // dot. Position 1 gives TYPE_NORMAL and shows the line again, which a recycled first
            // row would otherwise still have hidden.
            if (getItemViewType(position) == TYPE_TOP) {// 最上面的第一行
                listItemView .tvTopLine.setVisibility(View.INVISIBLE); //隐藏上面一条线
                listItemView .tvDot.setBackgroundResource(R.drawable.timelline_dot_first);//修改成头部的圆点icon
            } else if (getItemViewType(position) == TYPE_NORMAL) {
                listItemView .tvTopLine.setVisibility(View.VISIBLE); //显示上面一条线
                listItemView .tvDot.setBackgroundResource(R.drawable.timelline_dot_normal);
            }
            // The title is set for both kinds of row, before the header or detail branch.
            listItemView .text_title.setText(listItems.get(position).getTitle());
            if (listItems.get(position).isShowView()){
                // 复用的条目可能之前被隐藏过，需要恢复显示
                listItemView .relative_layout_view.setVisibility(View.VISIBLE);
                listItemView .text_titleDate.setVisibility(View.GONE);
                listItemView .text_people.setText(listItems.get(position).getPersonName());
                // The reason text is filled for every detail row, including status 1, where it is
                // then hidden.
                listItemView .text_reason.setText(listItems.get(position).getReason());
                // Statuses 1, 2 and 3 pick the pass, reject and refuse icons; 2 and 3 also make
                // the reason visible, and 1 hides it. In detail rows the date goes into text_date, and in header
                // rows into text_titleDate.
                if (listItems.get(position).getStatues()==1){
                    listItemView .img_statues.setBackground(context.getResources().getDrawable(R.mipmap.icon_pass));
                    listItemView .text_reason.setVisibility(View.GONE);
                    listItemView .text_date.setText(listItems.get(position).getDate());
                }else if (listItems.get(position).getStatues()==2){
                    listItemView .img_statues.setBackground(context.getResources().getDrawable(R.mipmap.icon_reject));
                    listItemView .text_reason.setVisibility(View.VISIBLE);
                    listItemView .text_reason.setText(listItems.get(position).getReason());
                    listItemView .text_date.setText(listItems.get(position).getDate());
                }else if (listItems.get(position).getStatues()==3){
                    listItemView .img_statues.setBackground(context.getResources().getDrawable(R.mipmap.icon_refuse));
                    listItemView .text_reason.setVisibility(View.VISIBLE);
                    listItemView .text_reason.setText(listItems.get(position).getReason());
                    listItemView .text_date.setText(listItems.get(position).getDate());
                }

            }else {
                // A header row collapses the detail block and shows only the date. As in the
                // detail branch, both visibilities are set because the row may be a reused one.
                listItemView .relative_layout_view.setVisibility(View.GONE);
                listItemView .text_titleDate.setVisibility(View.VISIBLE);
                listItemView .text_titleDate.setText(listItems.get(position).getDate());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * 重写该方法，来实现多布局
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TOP;
        } else {
            return TYPE_NORMAL;
        }
    }



}
