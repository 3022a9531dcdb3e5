/*
 * Fetches the list of order types from the server, shows them one per row, and hands the tapped
 * row's code back to the calling screen. onCreate shows a progress dialog and starts getOrderType,
 * which POSTs a JSON body and, on a successful response, stores the list and calls initData.
 * initData attaches OrderTypeAdapter and the row click listener to that same list, so a tapped
 * position always indexes the rows being shown. The dialog is closed in onFinished, which xUtils
 * calls once the request has ended.
 */
package com.velnora.yonyou.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.velnora.yonyou.R;
import com.velnora.yonyou.base.BaseActivity;
import com.velnora.yonyou.base.BaseApplication;
import com.velnora.yonyou.entity.GetOrderTypeData;
import com.velnora.yonyou.entity.GetOrderTypeParams;
import com.velnora.yonyou.utils.NetworkUtils;
import com.velnora.yonyou.utils.ToastUtil;

import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The only output of this screen is setResult with an "orderType" extra; the back button finishes
 * with no result set.
 */
public class SelectOrderTypeActivity extends BaseActivity {

    @ViewInject(R.id.relative_back)
    private RelativeLayout relative_back;
    @ViewInject(R.id.lv_orderType)
    private ListView lv_orderType;

    /**
     * Whole parsed response, kept so the success flag, message and data come from one parse.
     */
    private GetOrderTypeData orderTypeData;
    /**
     * Assigned only when the server reports success, so it stays null after a failed or errored
     * request and no adapter is attached.
     */
    private List<GetOrderTypeData.DataBean> orderTypeList;
    /**
     * Created on the first showProgressDialog call and reused after that.
     */
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_order_type);

        // Shown before the request starts, so the dismiss in onFinished always has a dialog to
        // close.
        showProgressDialog();
        // No setter is called, so the body is whatever Gson makes of a default GetOrderTypeParams.
        GetOrderTypeParams orderTypeParams = new GetOrderTypeParams();
        //订单类型请求网络
        getOrderType(orderTypeParams);

        relative_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Serialises the params with Gson, posts them to BaseApplication.url_saletype, and sends the
     * outcome to a toast or to initData.
     */
    private void getOrderType(GetOrderTypeParams orderTypeParams) {
        RequestParams params = new RequestParams(BaseApplication.url_saletype);
        Gson gson = new Gson();
        String jsonParam = gson.toJson(orderTypeParams);
        //以Json的形式传参
        params.setAsJsonContent(true);
        params.setBodyContent(jsonParam);
        Log.e("getSaleTypeParams==", jsonParam);
        // 5 * 1000 = 5000 ms, and it applies only to opening the connection.
        params.setConnectTimeout(5 * 1000);
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e("选择销售类型==", result.toString());
                // The org.json result is turned back into text so fastjson can map it onto
                // GetOrderTypeData.
                orderTypeData = JSON.parseObject(result.toString(), GetOrderTypeData.class);
                if (orderTypeData.isSuccess()) {
                    orderTypeList = orderTypeData.getData();
                    initData();
                } else {
                    // The list is left as it was, so nothing new is shown and the message from the
                    // server is the user's only feedback.
                    ToastUtil.showToast(getApplicationContext(), orderTypeData.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Connectivity is checked after the failure: with no network the user sees a
                // connection message, and any other error is logged and shown with the timeout
                // message.
                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    ToastUtil.showToast(getApplicationContext(), "网络连接失败,请稍后再试!");
                } else {
                    Log.e("error==", ex.toString());
                    ToastUtil.showToast(getApplicationContext(), "请求超时!");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.e("Cancelled==", "请求取消!");
            }

            @Override
            public void onFinished() {
                Log.e("Finished==", "请求结束!");
                // Runs after success, error and cancel alike, so the dialog closes in every case.
                disMissProgressDialog();
            }
        });
    }

    /**
     * Called once for each successful response; each call replaces the adapter and listener with
     * new ones over the current list.
     */
    private void initData() {
        lv_orderType.setAdapter(new OrderTypeAdapter(getApplicationContext(), orderTypeList));
        lv_orderType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The returned code is the tapped row's cstcode, the one its label is chosen by. A
                // row with a code other than "01" to "04" neither sets a result nor finishes.
                switch (orderTypeList.get(position).getCstcode()) {
                    case "01":
                        // The class set on this intent has no effect here, because the intent only
                        // carries the result extra back to the caller.
                        Intent intent_zero = new Intent();
                        intent_zero.putExtra("orderType","01");
                        intent_zero.setClass(SelectOrderTypeActivity.this,IssuedOrderActivity.class);
                        setResult(Activity.RESULT_OK, intent_zero);
                        finish();
                        break;
                    case "02":
                        Intent intent_one = new Intent();
                        intent_one.putExtra("orderType","02");
                        intent_one.setClass(SelectOrderTypeActivity.this,IssuedOrderActivity.class);
                        setResult(Activity.RESULT_OK, intent_one);
                        finish();
                        break;
                    case "03":
                        Intent intent_two = new Intent();
                        intent_two.putExtra("orderType","03");
                        intent_two.setClass(SelectOrderTypeActivity.this,IssuedOrderActivity.class);
                        setResult(Activity.RESULT_OK, intent_two);
                        finish();
                        break;
                    case "04":
                        Intent intent_three = new Intent();
                        intent_three.putExtra("orderType","04");
                        intent_three.setClass(SelectOrderTypeActivity.this,IssuedOrderActivity.class);
                        setResult(Activity.RESULT_OK, intent_three);
                        finish();
                        break;
                }
            }
        });
    }
    /**
     * Renders each entry as a type label chosen from its cstcode plus its cstname; it holds the
     * list it was given, not a copy.
     */
    class OrderTypeAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<GetOrderTypeData.DataBean> mData;

        public OrderTypeAdapter(Context context, List<GetOrderTypeData.DataBean> Data) {
            this.mData = Data;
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
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its two TextViews are looked up once; a recycled row gets
            // them back from its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_order_type, null);
                holder.text_type = (TextView) convertView.findViewById(R.id.text_type);
                holder.text_detail = (TextView) convertView.findViewById(R.id.text_detail);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The label comes from the code, so "03" shows 买一赠一 and "04" shows 退货.
            switch (mData.get(position).getCstcode()) {
                case "01":
                    holder.text_type.setText("销售");
                    break;
                case "02":
                    holder.text_type.setText("赠品");
                    break;
                case "03":
                    holder.text_type.setText("买一赠一");
                    break;
                case "04":
                    holder.text_type.setText("退货");
                    break;
            }
            // The detail line shows the entry's cstname whatever its code is.
            holder.text_detail.setText(mData.get(position).getCstname());
            return convertView;
        }

        /**
         * Caches a row's two TextViews so findViewById runs only when a row is first inflated.
         */
        public final class ViewHolder {
            public TextView text_type, text_detail;
        }
    }


    private void showProgressDialog() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        // Being cancelable, back or an outside tap closes only the dialog; no cancel listener is
        // set, so the request keeps running.
        progressDialog.setCancelable(true);
        progressDialog.setMessage("数据加载中...");
        progressDialog.show();
    }

    /**
     * The null check covers a call made before showProgressDialog has ever created the dialog.
     */
    private void disMissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request still running would dismiss the dialog after its window is gone.
        disMissProgressDialog();
    }
}
