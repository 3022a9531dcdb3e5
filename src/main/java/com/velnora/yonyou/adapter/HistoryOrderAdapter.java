/*
 * Binds sale orders to a history list. Each row shows the cpersonname value with the first match
 * of the search string in red, the ccusname value in a branch row, and the amount, date and order
 * code. The branch row is hidden when ccusname is empty or null. Rows are recycled through a
 * ListItemView holder in the view tag, so the branch visibility is set on every binding.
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
 * 历史订单列表
 */
public class HistoryOrderAdapter extends BaseAdapter {

    private LayoutInflater listContainer;
    private List<GetSaleOrderListData.DataBean> listItems;
    /**
     * Text looked for in each cpersonname value; it is set only in the constructor.
     */
    private String searchStr;

    public HistoryOrderAdapter(Context context, List<GetSaleOrderListData.DataBean> listItems, String searchStr) {
        this.listContainer = LayoutInflater.from(context);
        this.listItems = listItems;
        this.searchStr = searchStr;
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
        // The id is the position itself, so ids follow the list order rather than the orders.
        return position;
    }

    /**
     * Holder for one row's views, kept in the tag so that recycled rows skip findViewById.
     */
    public final class ListItemView {
        private TextView text_enterpriseName;
        private LinearLayout linearLayout_branch;
        private TextView text_branchName;
        private TextView text_salesAmount;
        private TextView text_orderDate;
        private TextView text_orderNo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView ;
        // A row is inflated only when no convertView is offered; a reused row returns its holder
        // from the tag.
        if (convertView == null) {
            listItemView  = new ListItemView ();
            convertView = listContainer.inflate(R.layout.item_history_order_list, null);
            listItemView .text_enterpriseName = (TextView) convertView.findViewById(R.id.text_enterpriseName);
            listItemView .text_salesAmount = (TextView) convertView.findViewById(R.id.text_salesAmount);
            listItemView .text_branchName = (TextView) convertView.findViewById(R.id.text_branchName);
            listItemView .text_orderDate = (TextView) convertView.findViewById(R.id.text_orderDate);
            listItemView .text_orderNo = (TextView) convertView.findViewById(R.id.text_orderNo);
            listItemView .linearLayout_branch = (LinearLayout) convertView.findViewById(R.id.linearLayout_branch);
            convertView.setTag(listItemView );
        }else {
            listItemView = (ListItemView ) convertView.getTag();
        }
        try {
            // The plain text goes in first and stays unless the search string is found.
            listItemView .text_enterpriseName.setText(listItems.get(position).getCpersonname());
            //ForegroundColorSpan为该view上设置颜色
            ForegroundColorSpan   redSpan  = new ForegroundColorSpan(BaseApplication.getInstance().getResources().getColor(R.color.colorRed));
            SpannableStringBuilder spannableString = new SpannableStringBuilder(listItems.get(position).getCpersonname());
            //记录搜索词在字符串中第一次出现处的索引。
            int indexOf = listItems.get(position).getCpersonname().indexOf(searchStr);
            if (indexOf != -1) {
                //设置需要特殊颜色的文字范围
                spannableString.setSpan(redSpan, indexOf, indexOf + searchStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                listItemView .text_enterpriseName.setText(spannableString);
            }
            // The branch text is set even when the check below hides its row.
            listItemView .text_branchName.setText(listItems.get(position).getCcusname());

            // The empty test runs first; "".equals on a null value is false, so a null value is
            // caught by the second test.
            if ("".equals(listItems.get(position).getCcusname())||listItems.get(position).getCcusname()==null){
                listItemView .linearLayout_branch.setVisibility(View.GONE);
            }else {
                listItemView .linearLayout_branch.setVisibility(View.VISIBLE);
            }

            // Amount, date and code are shown as the getters return them, with no formatting.
            listItemView .text_salesAmount.setText(listItems.get(position).getItotalmoney());
            listItemView .text_orderDate.setText(listItems.get(position).getDdate());
            listItemView .text_orderNo.setText(listItems.get(position).getCcode());
        } catch (Exception e) {
            // An exception is printed and the row is returned with whatever was already set.
            e.printStackTrace();
        }

        return convertView;
    }
}
