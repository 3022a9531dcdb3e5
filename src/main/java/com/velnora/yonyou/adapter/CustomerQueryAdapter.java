/*
 * Binds customer records to the rows of a search list. Each row shows the short name with the
 * first match of the search string in red, plus the full name, address and phone. Rows are
 * recycled through the ListItemView holder kept in the view tag, so getView sets every visibility
 * it changes. Each row's call button reports the shown short name and the trimmed phone text to
 * the single onCallListener set through setOnItemDeleteClickListener.
 */
package com.velnora.yonyou.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnora.yonyou.R;
import com.velnora.yonyou.base.BaseApplication;
import com.velnora.yonyou.entity.GetCustomData;

import java.util.List;

/**
 * 客户查询列表
 */
public class CustomerQueryAdapter extends BaseAdapter {

    /**
     * Inflater built once from the constructor's context and used only when no recycled row is
     * offered.
     */
    private LayoutInflater listContainer;
    /**
     * Held by reference and not copied, so getCount, getItem and getView all read whatever the
     * list holds at the time of the call.
     */
    private List<GetCustomData.DataBean> listItems;
    /**
     * Text looked for in each short name; it is set only in the constructor.
     */
    private String searchStr;
    private onCallListener mOnCallListener;

    public CustomerQueryAdapter(Context context, List<GetCustomData.DataBean> listItems,String searchStr) {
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
        // The id is just the position, so a row's id changes when the list is reordered.
        return position;
    }

    /**
     * Holder for one row's views, stored in the row's tag so that a recycled row skips the
     * findViewById lookups.
     */
    public final class ListItemView {
        private TextView text_ccusabbname;
        private TextView text_ccusaddress;
        private TextView text_ccusname;
        private TextView text_phoneNo;
        private TextView text_null;
        private LinearLayout linear_address;
        private Button btn_call;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView finalListItemView ;
        // A null convertView means there is no row to reuse, so one is inflated and its views
        // cached. Otherwise the tag holds the holder made in this branch.
        if (convertView == null) {
            finalListItemView  = new ListItemView ();
            convertView = listContainer.inflate(R.layout.item_get_customer, null);
            finalListItemView .text_ccusabbname = (TextView) convertView.findViewById(R.id.text_ccusabbname);
            finalListItemView .text_ccusaddress = (TextView) convertView.findViewById(R.id.text_ccusaddress);
            finalListItemView .text_ccusname = (TextView) convertView.findViewById(R.id.text_ccusname);
            finalListItemView .text_phoneNo = (TextView) convertView.findViewById(R.id.text_phoneNo);
            finalListItemView .text_null = (TextView) convertView.findViewById(R.id.text_null);
            finalListItemView .linear_address = (LinearLayout) convertView.findViewById(R.id.linear_address);
            finalListItemView .btn_call = (Button) convertView.findViewById(R.id.btn_call);
            convertView.setTag(finalListItemView );
        }else {
            finalListItemView  = (ListItemView ) convertView.getTag();
        }
        try {
            // The plain name is set first and stays when the search string is not found; ""+ turns
            // a null name into the text "null", here and in the highlight below.
            finalListItemView .text_ccusabbname.setText(""+listItems.get(position).getCcusabbname());
            finalListItemView .text_ccusabbname.setSelected(true);
            //ForegroundColorSpan为该view上设置颜色
            ForegroundColorSpan redSpan  = new ForegroundColorSpan(BaseApplication.getInstance().getResources().getColor(R.color.colorRed));
            SpannableStringBuilder spannableString = new SpannableStringBuilder(""+listItems.get(position).getCcusabbname());
            //记录搜索词在字符串中第一次出现处的索引。
            int indexOf = (""+listItems.get(position).getCcusabbname()).indexOf(searchStr);
            if (indexOf != -1) {
                //设置需要特殊颜色的文字范围
                spannableString.setSpan(redSpan, indexOf, indexOf + searchStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalListItemView .text_ccusabbname.setText(spannableString);
            }
            finalListItemView .text_ccusname.setText(""+listItems.get(position).getCcusname());
            finalListItemView .text_ccusaddress.setText(""+listItems.get(position).getCcusaddress());
            finalListItemView .text_phoneNo.setText(""+listItems.get(position).getCcusphone());
            //拨打电话
            finalListItemView .btn_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnCallListener.onCallClick(finalListItemView .text_ccusabbname.getText().toString(), finalListItemView .text_phoneNo.getText().toString().trim());
                }
            });
            //判断电话号码是否为空
            if (TextUtils.isEmpty(listItems.get(position).getCcusphone())){
                // An empty or missing phone hides the call button. Both branches set visibility
                // because a recycled row may carry the other state.
                finalListItemView.text_null.setVisibility(View.VISIBLE);
                finalListItemView.btn_call.setVisibility(View.GONE);
            }else {
                finalListItemView.text_null.setVisibility(View.GONE);
                finalListItemView.btn_call.setVisibility(View.VISIBLE);
            }
            //判断地址是否为空
            if (TextUtils.isEmpty(listItems.get(position).getCcusaddress())){
                // The address row follows the same rule: empty or missing hides it, and both
                // branches set visibility for recycled rows.
                finalListItemView .linear_address.setVisibility(View.GONE);
            }else {
                finalListItemView .linear_address.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * 电话拨打回调
     *
     * @param onCallListener
     */
    public void setOnItemDeleteClickListener(onCallListener onCallListener) {
        this.mOnCallListener = onCallListener;
    }
    /**
     * Receives the shown short name and the trimmed phone text when a row's call button is
     * pressed.
     */
    public interface onCallListener {
        void onCallClick(String ccusabbname, String ldphone);
    }

}
