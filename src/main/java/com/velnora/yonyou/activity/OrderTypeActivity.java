/*
 * Lists four fixed order kinds and, when one is tapped, opens IssuedOrderActivity with a matching
 * two-character "orderType" code and closes itself. initData builds the list in display order,
 * binds it through the inner adapter and installs the click handler that maps row position to
 * code. Rows are turned into views by OrderTypeAdapter, which reuses recycled rows through a
 * ViewHolder kept in each view's tag. The list order and the switch cases must stay aligned,
 * because the code is picked by row position, not by the item's own data.
 */
package com.velnora.yonyou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnora.yonyou.R;
import com.velnora.yonyou.base.BaseActivity;
import com.velnora.yonyou.entity.OrderType;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class OrderTypeActivity extends BaseActivity {

    @ViewInject(R.id.relative_back)
    private RelativeLayout relative_back;

    @ViewInject(R.id.lv_orderType)
    private ListView lv_orderType;

    private List<OrderType> orderTypeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the activity_goods_type layout, which must contain both relative_back and
        // lv_orderType for the injected fields to be set.
        setContentView(R.layout.activity_goods_type);

        // Runs before the back listener is set; both use injected views, which must be present by
        // this point in onCreate.
        initData();

        relative_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        orderTypeList = new ArrayList<OrderType>();

        // The order of these adds fixes each row's position and therefore the code sent when it is
        // tapped.
        OrderType orderType1 = new OrderType();
        orderType1.setType("销售");
        orderType1.setDetail("销售下单");
        orderTypeList.add(orderType1);

        OrderType orderType2 = new OrderType();
        orderType2.setType("赠品");
        orderType2.setDetail("赠品下单");
        orderTypeList.add(orderType2);

        OrderType orderType3 = new OrderType();
        orderType3.setType("销售退回");
        orderType3.setDetail("销售退货下单");
        orderTypeList.add(orderType3);

        OrderType orderType4 = new OrderType();
        orderType4.setType("买一送一");
        orderType4.setDetail("买一送一退货下单");
        orderTypeList.add(orderType4);

        lv_orderType.setAdapter(new OrderTypeAdapter(getApplicationContext(), orderTypeList));

        lv_orderType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Codes do not follow row order: position 2 sends "04" and position 3 sends "03".
                // Every branch finishes this screen, so back from the order form skips it.
                switch (position) {
                    case 0:
                        Intent intent_zero = new Intent();
                        intent_zero.putExtra("orderType", "01");
                        intent_zero.setClass(OrderTypeActivity.this, IssuedOrderActivity.class);
                        startActivity(intent_zero);
                        finish();
                        break;
                    case 1:
                        Intent intent_one = new Intent();
                        intent_one.putExtra("orderType", "02");
                        intent_one.setClass(OrderTypeActivity.this, IssuedOrderActivity.class);
                        startActivity(intent_one);
                        finish();
                        break;
                    case 2:
                        Intent intent_two = new Intent();
                        intent_two.putExtra("orderType", "04");
                        intent_two.setClass(OrderTypeActivity.this, IssuedOrderActivity.class);
                        startActivity(intent_two);
                        finish();
                        break;
                    case 3:
                        Intent intent_three = new Intent();
                        intent_three.putExtra("orderType", "03");
                        intent_three.setClass(OrderTypeActivity.this, IssuedOrderActivity.class);
                        startActivity(intent_three);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Holds a reference to the given list, not a copy, so changes to orderTypeList show after
     * notifyDataSetChanged.
     */
    class OrderTypeAdapter extends BaseAdapter {

        private List<OrderType> mData;
        private LayoutInflater mInflater;

        public OrderTypeAdapter(Context context, List<OrderType> data) {
            this.mData = data;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, since the items carry no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled view is offered; otherwise its
            // ViewHolder comes back from the tag, avoiding repeated findViewById.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with a null parent, so the row's root layout parameters from XML are
                // not applied.
                convertView = mInflater.inflate(R.layout.item_order_type, null);

                holder.text_type = (TextView) convertView.findViewById(R.id.text_type);
                holder.text_detail = (TextView) convertView.findViewById(R.id.text_detail);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text_type.setText(mData.get(position).getType());
            holder.text_detail.setText(mData.get(position).getDetail());

            return convertView;
        }

        public final class ViewHolder {
            public TextView text_type;
            public TextView text_detail;
        }

    }

}
