/*
 * Binds stock records to an inventory list. Each row shows the goods name with the first match of
 * the search string in red, then code, batch, available amount, existing stock and specification.
 * Rows are recycled through a ListItemView holder in the view tag, and every text is set again on
 * each binding unless an exception stops it early.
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
import android.widget.TextView;

import com.velnora.yonyou.R;
import com.velnora.yonyou.base.BaseApplication;
import com.velnora.yonyou.entity.GetinventoryData;

import java.util.List;

/**
 * 库存管理
 */
public class InventoryManagementAdapter extends BaseAdapter {

    private LayoutInflater listContainer;
    private List<GetinventoryData.DataBean> listItems;
    /**
     * Text looked for in each goods name; it is set only in the constructor.
     */
    private String searchStr;
    private Context context;

    public InventoryManagementAdapter(Context context, List<GetinventoryData.DataBean> listItems, String searchStr) {
        this.listContainer = LayoutInflater.from(context);
        this.listItems = listItems;
        this.searchStr = searchStr;
        this.context=context;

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
     * Holder for one row's six text views, kept in the tag so that reuse skips the lookups.
     */
    public final class ListItemView {
        private TextView text_goodsName;
        private TextView text_existingStock;
        private TextView text_availableAmount;
        private TextView text_code;
        private TextView text_batch;
        private TextView text_cinvstd;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView ;
        // A row is inflated and its views cached only when convertView is null; otherwise the
        // holder comes from the tag.
        if (convertView == null) {
            listItemView  = new ListItemView ();
            convertView = listContainer.inflate(R.layout.item_inventory_list, null);
            listItemView .text_goodsName = (TextView) convertView.findViewById(R.id.text_goodsName);
            listItemView .text_existingStock = (TextView) convertView.findViewById(R.id.text_existingStock);
            listItemView .text_availableAmount = (TextView) convertView.findViewById(R.id.text_availableAmount);
            listItemView .text_code = (TextView) convertView.findViewById(R.id.text_code);
            listItemView .text_batch = (TextView) convertView.findViewById(R.id.text_batch);
            listItemView .text_cinvstd = (TextView) convertView.findViewById(R.id.text_cinvstd);
            convertView.setTag(listItemView );
        }else {
            listItemView = (ListItemView ) convertView.getTag();
        }
        try {
            // The plain name is set first and is replaced only when the search string is found.
            listItemView .text_goodsName.setText(listItems.get(position).getCinvname());
            //ForegroundColorSpan为该view上设置颜色
            ForegroundColorSpan redSpan  = new ForegroundColorSpan(BaseApplication.getInstance().getResources().getColor(R.color.colorRed));
            SpannableStringBuilder spannableString = new SpannableStringBuilder(listItems.get(position).getCinvname());
            //记录搜索词在字符串中第一次出现处的索引。
            int indexOf = listItems.get(position).getCinvname().indexOf(searchStr);
            if (indexOf != -1) {
                //设置需要特殊颜色的文字范围
                spannableString.setSpan(redSpan, indexOf, indexOf + searchStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                listItemView .text_goodsName.setText(spannableString);
            }            listItemView .text_code.setText(listItems.get(position).getCinvcode());
            // Appending "" turns each value into text whatever its type, so a null shows as "null"
            // and a number is not taken by setText as a resource id.
            listItemView .text_batch.setText(listItems.get(position).getCbatch()+"");
            // iableqty fills the available amount and iquantity fills the existing stock.
            listItemView .text_availableAmount.setText(listItems.get(position).getIableqty()+"");
            listItemView .text_existingStock.setText(listItems.get(position).getIquantity()+"");
            listItemView .text_cinvstd.setText(listItems.get(position).getCinvstd()+"");
        } catch (Exception e) {
            // Any exception is printed and the row is still returned, holding the texts set before
            // the exception.
            e.printStackTrace();
        }

        return convertView;
    }
}
