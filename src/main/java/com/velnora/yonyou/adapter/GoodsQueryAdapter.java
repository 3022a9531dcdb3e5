/*
 * Binds material records to a goods search list. Each row shows the name with the first match of
 * the search string in red, then specification, code and a formatted price. Rows are recycled
 * through a ListItemView holder in the view tag. The plain name is shown first and is replaced by
 * the highlighted copy only on a match.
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
import com.velnora.yonyou.entity.GetMateriaData;
import com.velnora.yonyou.utils.DecimalFormatUtils;

import java.util.List;

/**
 * 货品查询
 */
public class GoodsQueryAdapter extends BaseAdapter {

    private LayoutInflater listContainer;
    private List<GetMateriaData.DataBean> listItems;
    /**
     * Text looked for in each goods name; it is set only in the constructor.
     */
    private String searchStr;
    private Context context;

    public GoodsQueryAdapter(Context context, List<GetMateriaData.DataBean> listItems,String searchStr) {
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
     * Holder for one row's text views, stored in the tag so that recycled rows skip the lookups.
     */
    public final class ListItemView {
        private TextView text_goodsName;
        private TextView text_specificationType;
        private TextView text_batchNo;
        private TextView text_novicePrice;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView ;
        // A new row is inflated only when convertView is null; otherwise the cached holder is
        // taken from the tag.
        if (convertView == null) {
            listItemView  = new ListItemView ();
            convertView = listContainer.inflate(R.layout.item_goods_query_list, null);
            listItemView .text_goodsName = (TextView) convertView.findViewById(R.id.text_goodsName);
            listItemView .text_specificationType = (TextView) convertView.findViewById(R.id.text_specificationType);
            listItemView .text_batchNo = (TextView) convertView.findViewById(R.id.text_batchNo);
            listItemView .text_novicePrice = (TextView) convertView.findViewById(R.id.text_novicePrice);
            convertView.setTag(listItemView );
        }else {
            listItemView = (ListItemView ) convertView.getTag();
        }
        try {
            listItemView .text_goodsName.setText(listItems.get(position).getCinvname());
            // Selecting the name view along with setting its text is done on every binding, not
            // only for new rows.
            listItemView .text_goodsName.setSelected(true);
            //ForegroundColorSpan为该view上设置颜色
            ForegroundColorSpan redSpan  = new ForegroundColorSpan(BaseApplication.getInstance().getResources().getColor(R.color.colorRed));
            SpannableStringBuilder spannableString = new SpannableStringBuilder(listItems.get(position).getCinvname());
            //记录搜索词在字符串中第一次出现处的索引。
            int indexOf = listItems.get(position).getCinvname().indexOf(searchStr);
            if (indexOf != -1) {
                //设置需要特殊颜色的文字范围
                spannableString.setSpan(redSpan, indexOf, indexOf + searchStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                listItemView .text_goodsName.setText(spannableString);
            }        listItemView .text_specificationType.setText(listItems.get(position).getCinvstd());
            listItemView .text_batchNo.setText(listItems.get(position).getCinvcode());
            // The price goes through DecimalFormatUtils.formatDecimal before display; the format
            // itself comes from that method.
            String iinvsprice = DecimalFormatUtils.formatDecimal(listItems.get(position).getIinvsprice());
            listItemView.text_novicePrice.setText(iinvsprice);
        } catch (Exception e) {
            // A failure while binding is printed and the partly bound row is still returned.
            e.printStackTrace();
        }

        return convertView;
    }
}
