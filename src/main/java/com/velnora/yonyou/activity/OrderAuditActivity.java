/*
 * Shows the orders awaiting audit for one chosen day and lets the user switch between the "销售单"
 * and "销退单" voucher types. Each load builds a fresh OrderAudiParams from the shared fields dstart,
 * dend, pageIndex and pageSize, plus the type chosen by flag, and posts it through
 * GetSaleOrderList. Loads run at start, on a tab tap, on a date pick, on pull to refresh, on every
 * edit of the search box and on Enter. A response that still matches the current day and type is
 * bound to the list in initData, where tapping a row opens OrderAuditDetailsActivity with that
 * row. The activity is registered on EventBus from onCreate to onDestroy and closes itself when an
 * "AuditComplete" message arrives.
 */
package com.velnora.yonyou.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.velnora.yonyou.R;
import com.velnora.yonyou.adapter.OrderAuditAdapter;
import com.velnora.yonyou.base.BaseActivity;
import com.velnora.yonyou.base.BaseApplication;
import com.velnora.yonyou.entity.GetSaleOrderListData;
import com.velnora.yonyou.entity.OrderAudiParams;
import com.velnora.yonyou.utils.NetworkUtils;
import com.velnora.yonyou.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class OrderAuditActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.relative_back)
    private RelativeLayout relative_back;

    //标题
    @ViewInject(R.id.tv_head_a)
    private TextView tv_head_a;

    /**
     * While flag is true, tv_head_a and tv_head_b are the visible pair and tv_head_c and tv_head_d
     * are hidden; while it is false the pairs swap. Each pair has one tab for "销售单" (a or c) and
     * one for "销退单" (b or d), so both types can always be chosen.
     */
    @ViewInject(R.id.tv_head_b)
    private TextView tv_head_b;

    @ViewInject(R.id.tv_head_c)
    private TextView tv_head_c;

    @ViewInject(R.id.tv_head_d)
    private TextView tv_head_d;

    /**
     * Tapping this opens the pvTime date picker; a confirmed pick reloads the list for that day.
     */
    @ViewInject(R.id.img_selectDate)
    private ImageView img_selectDate;

    //获取日期
    private String date;

    //时间选择
    private TimePickerView pvTime;

    //ListView
    @ViewInject(R.id.lv_orderList)
    private ListView lv_orderList;

    //EditText
    @ViewInject(R.id.edit_orderSearch)
    private EditText edit_orderSearch;

    /**
     * Trimmed text of the search box. It is never put into the request body; it reaches the list
     * only as the third argument of the OrderAuditAdapter built in initData.
     */
    private String keyWords = "";

    //下拉加载
    @ViewInject(R.id.swipe_container)
    private SwipeRefreshLayout swipe_container;

    private SharedPreferences sp;

    /**
     * dstart and dend are always assigned together to the same yyyy-MM-dd day, starting with
     * today. Each query therefore covers one day, which is why the stale-response check in
     * onSuccess only needs to compare dstart.
     */
    private String dstart = "";
    private String dend = "";
    /**
     * Neither value is changed anywhere in this class, so every request asks for page 1 with a
     * page size of 1000.
     */
    private Integer pageIndex = 1;
    private Integer pageSize = 1000;
    private String Sid = "";

    //进度框
    private ProgressDialog progressDialog = null;

    private GetSaleOrderListData getSaleOrderListData;
    /**
     * Replaced on every successful response, and it may become null there. The row click handler
     * reads this field when a row is tapped, not when the adapter is built.
     */
    private List<GetSaleOrderListData.DataBean> getSaleOrderListDataList;

    private List<GetSaleOrderListData.DataBean.ItemBean> goodsList;

    private String status = "1";

    private String Reason = "销售";

    //判断标志
    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_audit);
        // Registration is paired with the unregister call in onDestroy. onMessage only receives
        // posts while the activity is between these two calls.
        EventBus.getDefault().register(this);

        sp = getSharedPreferences("LoginData", MODE_PRIVATE);
        // Stays null when no "Sid" entry was saved under "LoginData".
        Sid = sp.getString("Sid", null);

        // Joda formats today with the same yyyy-MM-dd pattern that getTime uses for picked dates,
        // so dstart keeps one format whichever source set it.
        date = DateTime.now().toString("yyyy-MM-dd");
        dstart = date;
        dend = date;
        onClickView();
        initTimePicker();
        initRefresh();
        cursorVisible();

        // The dialog is shown once here for the first load. It is dismissed in the request's
        // onFinished callback, alongside the swipe spinner.
        showProgressDialog();

        OrderAudiParams orderAudiParams = new OrderAudiParams();
        orderAudiParams.setDstart(dstart);
        orderAudiParams.setDend(dend);
        orderAudiParams.setCvouchtype("销售单");
        orderAudiParams.setPageIndex(pageIndex);
        orderAudiParams.setPageSize(pageSize);
        GetSaleOrderList(orderAudiParams);

        onSearchClick();
    }

    //获取待审核订单列表
    private void GetSaleOrderList(OrderAudiParams orderAudiParams) {
        // The whole OrderAudiParams object is serialised by Gson and becomes the JSON body of a
        // POST to BaseApplication.url_getlist.
        RequestParams params = new RequestParams(BaseApplication.url_getlist);
        String json = new Gson().toJson(orderAudiParams);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        Log.e("待审核订单传参==", json);
        // Connection attempts give up after 5000 ms. Such a failure lands in onError, which
        // reports it as a timeout whenever the device still has a network.
        params.setConnectTimeout(5000);
        // The post is asynchronous. orderAudiParams is captured by the callback, so onSuccess can
        // compare the day and type that were requested with the fields as they stand when the
        // answer arrives.
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e("待审核订单==", result.toString());
                // An answer for an earlier day or voucher type that arrives late is dropped.
                if (!orderAudiParams.getDstart().equals(dstart)
                        || !orderAudiParams.getCvouchtype().equals(flag ? "销售单" : "销退单")) {
                    return;
                }
                // The response is parsed with fastjson, although the request was built with Gson.
                // The result is kept in getSaleOrderListData and only its success flag, message
                // and data list are read.
                getSaleOrderListData = JSON.parseObject(result.toString(), GetSaleOrderListData.class);
                // When the server reports failure, its message is shown and the old list stays on
                // screen.
                if (getSaleOrderListData.isSuccess()) {
                    getSaleOrderListDataList = getSaleOrderListData.getData();
                    // Only a null data list hides the list view and shows "暂无数据!". A non-null but
                    // empty list still goes through initData and is bound with no rows.
                    if (getSaleOrderListDataList != null) {
                        lv_orderList.setVisibility(View.VISIBLE);
                        initData();
                    } else {
                        lv_orderList.setVisibility(View.GONE);
                        ToastUtil.showToast(getApplicationContext(), "暂无数据!");
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), getSaleOrderListData.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are split in two: no network gives the connection message, and every
                // other error, whatever its cause, is logged and shown as "请求超时!".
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
                // Stopping the refresh spinner and dismissing the dialog here covers every
                // outcome, including a stale response dropped early in onSuccess and an error.
                swipe_container.setRefreshing(false);
                disMissProgressDialog();
            }
        });

    }

    //搜索
    private void onSearchClick() {

        edit_orderSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns false so the EditText still handles the key itself after the keyboard is
                // closed and the search runs. Only the key-down searches, so one press sends one
                // request.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    closeInputManger();
                    search();
                }
                return false;
            }
        });

        edit_orderSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires on every character typed or deleted, and each one sends a new request
                // for the current day and type. It also fires when the box is cleared to empty,
                // which search() refuses. Rapid typing can leave several requests in flight; any
                // that match the current day and type are all bound in turn.
                keyWords = edit_orderSearch.getText().toString().trim();
                if (flag) {
                    OrderAudiParams orderAudiParams = new OrderAudiParams();
                    orderAudiParams.setDstart(dstart);
                    orderAudiParams.setDend(dend);
                    orderAudiParams.setCvouchtype("销售单");
                    orderAudiParams.setPageIndex(pageIndex);
                    orderAudiParams.setPageSize(pageSize);
                    GetSaleOrderList(orderAudiParams);
                } else {
                    OrderAudiParams orderAudiParams = new OrderAudiParams();
                    orderAudiParams.setDstart(dstart);
                    orderAudiParams.setDend(dend);
                    orderAudiParams.setCvouchtype("销退单");
                    orderAudiParams.setPageIndex(pageIndex);
                    orderAudiParams.setPageSize(pageSize);
                    GetSaleOrderList(orderAudiParams);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    //搜索
    private void search() {
        keyWords = edit_orderSearch.getText().toString().trim();
        // An empty or all-space entry only shows a toast; nothing is cleared and no request is
        // sent.
        if (TextUtils.isEmpty(keyWords)) {
            ToastUtil.showToast(getApplicationContext(), "输入为空,请重新输入!");
        } else {
            // The field is non-null only after a successful load has gone through initData, which
            // sets the adapter. The BaseAdapter cast below relies on that.
            if (getSaleOrderListDataList != null) {
                // Clears the list the current adapter was built from, and tells the list view,
                // before the new result arrives.
                getSaleOrderListDataList.clear();
                ((BaseAdapter) lv_orderList.getAdapter()).notifyDataSetChanged();
            }
            // The request is the same one the text watcher sends. The search word only affects the
            // result through the adapter built in initData.
            if (flag) {
                OrderAudiParams orderAudiParams = new OrderAudiParams();
                orderAudiParams.setDstart(dstart);
                orderAudiParams.setDend(dend);
                orderAudiParams.setCvouchtype("销售单");
                orderAudiParams.setPageIndex(pageIndex);
                orderAudiParams.setPageSize(pageSize);
                GetSaleOrderList(orderAudiParams);
            } else {
                OrderAudiParams orderAudiParams = new OrderAudiParams();
                orderAudiParams.setDstart(dstart);
                orderAudiParams.setDend(dend);
                orderAudiParams.setCvouchtype("销退单");
                orderAudiParams.setPageIndex(pageIndex);
                orderAudiParams.setPageSize(pageSize);
                GetSaleOrderList(orderAudiParams);
            }
        }
    }

    //顶部时间选择
    private void initTimePicker() {
        //当前日期
        Calendar selectedDate = Calendar.getInstance();
        //最小日期
        Calendar sDate = Calendar.getInstance();
        // Calendar months start at 0, so this sets the earliest selectable day to 1 January 2000.
        sDate.set(2000, 0, 1);
        //最大日期
        Calendar eDate = Calendar.getInstance();
        Integer year = DateTime.now().getYear();
        //Calendar 月份从0开始
        Integer month = DateTime.now().getMonthOfYear() - 1;
        Integer day = DateTime.now().getDayOfMonth();
        // Joda counts months from 1, so March gives month 3, which becomes Calendar month 2 here.
        // eDate is today, so no future day can be picked.
        eDate.set(year, month, day);
        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date getDate, View v) {//选中事件回调
                // Setting dstart before the request is sent means any response still in flight for
                // the previous day fails the check in onSuccess and is dropped.
                date = getTime(getDate);
                dstart = date;
                dend = date;
                if (flag) {
                    OrderAudiParams orderAudiParams = new OrderAudiParams();
                    orderAudiParams.setDstart(dstart);
                    orderAudiParams.setDend(dend);
                    orderAudiParams.setCvouchtype("销售单");
                    orderAudiParams.setPageIndex(pageIndex);
                    orderAudiParams.setPageSize(pageSize);
                    GetSaleOrderList(orderAudiParams);
                } else {
                    OrderAudiParams orderAudiParams = new OrderAudiParams();
                    orderAudiParams.setDstart(dstart);
                    orderAudiParams.setDend(dend);
                    orderAudiParams.setCvouchtype("销退单");
                    orderAudiParams.setPageIndex(pageIndex);
                    orderAudiParams.setPageSize(pageSize);
                    GetSaleOrderList(orderAudiParams);
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(18)
                .setDate(selectedDate)
                .setRangDate(sDate, eDate)
                .setBackgroundId(getResources().getColor(R.color.colorTrans))
                .setDecorView(null)
                .setCancelColor(getResources().getColor(R.color.colorRed))
                .setSubmitColor(getResources().getColor(R.color.colorRed))
                .build();
    }

    //获取选择时间
    private String getTime(Date date) {
        // A new formatter is made on each call, with the default locale and time zone. The string
        // goes into dstart, dend and date.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    //下拉刷新加载
    private void initRefresh() {
        //下拉刷新
        swipe_container.setColorSchemeResources(android.R.color.holo_red_light);
        // A pull reloads the same day and voucher type. The spinner started by the gesture is
        // stopped in the request's onFinished.
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                keyWords = edit_orderSearch.getText().toString().trim();
                if (flag) {
                    OrderAudiParams orderAudiParams = new OrderAudiParams();
                    orderAudiParams.setDstart(dstart);
                    orderAudiParams.setDend(dend);
                    orderAudiParams.setCvouchtype("销售单");
                    orderAudiParams.setPageIndex(pageIndex);
                    orderAudiParams.setPageSize(pageSize);
                    GetSaleOrderList(orderAudiParams);
                } else {
                    OrderAudiParams orderAudiParams = new OrderAudiParams();
                    orderAudiParams.setDstart(dstart);
                    orderAudiParams.setDend(dend);
                    orderAudiParams.setCvouchtype("销退单");
                    orderAudiParams.setPageIndex(pageIndex);
                    orderAudiParams.setPageSize(pageSize);
                    GetSaleOrderList(orderAudiParams);
                }
            }
        });
    }

    //数据适配
    private void initData() {
        // A new adapter is built on every load, with the list and search word as they are at that
        // moment.
        lv_orderList.setAdapter(new OrderAuditAdapter(getApplicationContext(), getSaleOrderListDataList, keyWords));
        // The flag is copied when the list is bound. If the user switches tabs and the new load
        // has not yet arrived, a tap still passes the type of the rows actually shown.
        final boolean listFlag = flag;
        lv_orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Bundle bundle1 = new Bundle();
                Intent intent = new Intent();
                bundle1.putInt("type", 1);
                // Passes the voucher type of the list shown so the details screen knows which kind
                // of order it shows. Type 1 is passed unchanged.
                bundle1.putBoolean("flag", listFlag);
                // The list is read when the row is tapped, so `position` indexes the list from the
                // latest load.
                bundle1.putSerializable("getSaleOrderListDataList", getSaleOrderListDataList.get(position));
                // The selected DataBean travels as a Serializable extra under
                // "getSaleOrderListDataList", together with "type" and "flag".
                intent.setClass(OrderAuditActivity.this, OrderAuditDetailsActivity.class);
                intent.putExtras(bundle1);
                startActivity(intent);
            }
        });
    }

    //监听点击事件
    private void onClickView() {
        relative_back.setOnClickListener(this);
        tv_head_a.setOnClickListener(this);
        tv_head_b.setOnClickListener(this);
        tv_head_c.setOnClickListener(this);
        tv_head_d.setOnClickListener(this);
        img_selectDate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The params object is created for every click but only the four tab cases fill it and
        // send it. The back and date cases ignore it.
        OrderAudiParams orderAudiParams = new OrderAudiParams();
        switch (v.getId()) {
            case R.id.relative_back:
                finish();
                break;
            // Tabs a and c both select "销售单" and tabs b and d both select "销退单". Each tab sets
            // flag first, so the stale check in onSuccess already expects the new type when this
            // request returns.
            case R.id.tv_head_a://销售单
                flag = true;
                tv_head_a.setVisibility(View.VISIBLE);
                tv_head_b.setVisibility(View.VISIBLE);
                tv_head_c.setVisibility(View.GONE);
                tv_head_d.setVisibility(View.GONE);
                orderAudiParams.setDstart(dstart);
                orderAudiParams.setDend(dend);
                orderAudiParams.setCvouchtype("销售单");
                orderAudiParams.setPageIndex(pageIndex);
                orderAudiParams.setPageSize(pageSize);
                GetSaleOrderList(orderAudiParams);
                break;
            case R.id.tv_head_b://销退单
                flag = false;
                tv_head_a.setVisibility(View.GONE);
                tv_head_b.setVisibility(View.GONE);
                tv_head_c.setVisibility(View.VISIBLE);
                tv_head_d.setVisibility(View.VISIBLE);
                orderAudiParams.setDstart(dstart);
                orderAudiParams.setDend(dend);
                orderAudiParams.setCvouchtype("销退单");
                orderAudiParams.setPageIndex(pageIndex);
                orderAudiParams.setPageSize(pageSize);
                GetSaleOrderList(orderAudiParams);
                break;
            case R.id.tv_head_c://销售单
                flag = true;
                tv_head_a.setVisibility(View.VISIBLE);
                tv_head_b.setVisibility(View.VISIBLE);
                tv_head_c.setVisibility(View.GONE);
                tv_head_d.setVisibility(View.GONE);
                orderAudiParams.setDstart(dstart);
                orderAudiParams.setDend(dend);
                orderAudiParams.setCvouchtype("销售单");
                orderAudiParams.setPageIndex(pageIndex);
                orderAudiParams.setPageSize(pageSize);
                GetSaleOrderList(orderAudiParams);
                break;
            case R.id.tv_head_d://销退单
                flag = false;
                tv_head_a.setVisibility(View.GONE);
                tv_head_b.setVisibility(View.GONE);
                tv_head_c.setVisibility(View.VISIBLE);
                tv_head_d.setVisibility(View.VISIBLE);
                orderAudiParams.setDstart(dstart);
                orderAudiParams.setDend(dend);
                orderAudiParams.setCvouchtype("销退单");
                orderAudiParams.setPageIndex(pageIndex);
                orderAudiParams.setPageSize(pageSize);
                GetSaleOrderList(orderAudiParams);
                break;
            // Only shows the picker; the reload happens in its onTimeSelect callback.
            case R.id.img_selectDate:
                pvTime.show();
                break;
        }
    }

    //光标处理
    private void cursorVisible() {
        // The listener is added once and never removed, so it runs on every layout pass of the
        // window for the life of the activity.
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //获取root在窗体的可视区域
                decorView.getWindowVisibleDisplayFrame(rect);
                //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = decorView.getRootView().getHeight() - rect.bottom;
                //若不可视区域高度大于1/4屏幕高度，说明键盘弹出了
                int screenHeight = decorView.getRootView().getHeight();
                // For example, with a root height of 1920 and a visible bottom of 1100, the hidden
                // part is 820. That is more than 1920 / 4 = 480, so the keyboard is treated as
                // open and the cursor is shown. With a visible bottom of 1850 the hidden part is
                // 70 and the cursor is hidden.
                if (rootInvisibleHeight > screenHeight / 4) {
                    edit_orderSearch.setCursorVisible(true);
                    Log.e("键盘弹出", "show-----" + rect.bottom + "----" + decorView.getRootView().getHeight());
                } else {
                    edit_orderSearch.setCursorVisible(false);
                    Log.e("键盘隐藏", "hind-----" + rect.bottom + "----" + decorView.getRootView().getHeight());
                }
            }
        });
    }

    private void showProgressDialog() {
        // One dialog instance is kept and reused, so repeated calls do not stack dialogs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        // Being cancelable lets the user close the dialog with back. The request keeps running and
        // onFinished still calls dismiss.
        progressDialog.setCancelable(true);
        progressDialog.setMessage("数据加载中...");
        progressDialog.show();
    }

    private void disMissProgressDialog() {
        // The null check is needed because the dialog only exists after showProgressDialog has run
        // at least once.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    //关闭键盘事件
    private void closeInputManger() {
        // peekDecorView returns null if the window has no decor view yet, and in that case there
        // is no token to hide the keyboard from.
        View v = getWindow().peekDecorView();
        if (v != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    //Eventbus 传值
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(String str) {
        // With ThreadMode.POSTING this runs on whichever thread posted the string. Any string
        // other than "AuditComplete" is only logged.
        Log.e("EventBus接收数据==", str);
        if (str.equals("AuditComplete")) {
            finish();
        }
    }

    //Eventbus 回收
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from calling onMessage on this finished activity.
        EventBus.getDefault().unregister(this);
        // A request still running would dismiss the dialog after its window is gone.
        disMissProgressDialog();
    }

}
