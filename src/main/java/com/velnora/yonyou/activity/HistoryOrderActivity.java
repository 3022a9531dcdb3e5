/*
 * Shows one day's sales or sales-return vouchers in a list, and opens the detail screen for a
 * tapped row. Opening the screen, switching header tab, picking a day, pulling to refresh, typing,
 * or pressing Enter each builds an OrderAudiParams from the shared fields dstart, dend, flag,
 * pageIndex and pageSize and passes it to GetSaleOrderList, which posts it as JSON. An accepted
 * answer replaces getSaleOrderListDataList, and initData rebuilds the adapter from it together
 * with the current keyWords, which never go to the server. flag picks the voucher type, and
 * onSuccess drops answers whose day or type no longer match these fields.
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
import com.velnora.yonyou.adapter.HistoryOrderAdapter;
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

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能描述：历史单据列表
 */
public class HistoryOrderActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.relative_back)
    private RelativeLayout relative_back;

    /**
     * tv_head_a and tv_head_b are visible together while flag is true, and tv_head_c and tv_head_d
     * while it is false; onClick swaps the two pairs.
     */
    @ViewInject(R.id.tv_head_a)
    private TextView tv_head_a;

    @ViewInject(R.id.tv_head_b)
    private TextView tv_head_b;

    @ViewInject(R.id.tv_head_c)
    private TextView tv_head_c;

    @ViewInject(R.id.tv_head_d)
    private TextView tv_head_d;

    @ViewInject(R.id.edit_orderSearch)
    private EditText edit_orderSearch;

    @ViewInject(R.id.lv_historyOrderList)
    private ListView lv_historyOrderList;

    @ViewInject(R.id.swipe_container)
    private SwipeRefreshLayout swipe_container;

    /**
     * Tapping this opens pvTime.
     */
    @ViewInject(R.id.img_selectDate)
    private ImageView img_selectDate;

    /**
     * Built once in initTimePicker; a confirmed day replaces dstart and dend and sends a request.
     */
    private TimePickerView pvTime;

    /**
     * The last day set, from today or from the picker, in yyyy-MM-dd form; dstart and dend are
     * copied from it.
     */
    private String date;

    private String keyWords = "";
    private String dstart = "";  //开始日期
    private String dend = "";    //结束日期
    /**
     * pageIndex stays 1 because nothing in this class changes it, so each request asks for the
     * first page of up to 1000 rows.
     */
    private Integer pageIndex = 1;  //分页索引
    private Integer pageSize = 1000;  //分页大小
    private String Sid = "";
    private ProgressDialog progressDialog = null;
    private String status = "2";
    /**
     * true selects sales vouchers ("销售单") and false selects sales-return vouchers ("销退单"); every
     * request and the stale check in onSuccess read it.
     */
    private boolean flag = true;
    private String Reason = "销售";


    private SharedPreferences sp;


    /**
     * The latest accepted answer; getSaleOrderListDataList is its data list and is the same object
     * the current adapter was built with.
     */
    private GetSaleOrderListData getSaleOrderListData;
    private List<GetSaleOrderListData.DataBean> getSaleOrderListDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_order);
        // Sid is null when LoginData holds no value for it.
        sp = getSharedPreferences("LoginData", Context.MODE_PRIVATE);
        Sid = sp.getString("Sid", null); //获取sid


        // Start and end both default to today, so the first request covers one day. getTime uses
        // the same yyyy-MM-dd pattern, which matters because onSuccess compares dstart as a
        // string.
        date = DateTime.now().toString("yyyy-MM-dd");
        dstart = date;
        dend = date;


        onClickView();   //注册点击事件
        initTimePicker();  //初始化时间选择控件
        initRefresh();   //初始化刷新
        cursorVisible();  //是否显示光标
        // Only this first load shows the dialog; later requests show none, but the onFinished of
        // every request still dismisses it.
        showProgressDialog();

        OrderAudiParams orderAudiParams = new OrderAudiParams();
        orderAudiParams.setDstart(dstart);
        orderAudiParams.setDend(dend);
        orderAudiParams.setCvouchtype("销售单");
        orderAudiParams.setPageIndex(pageIndex);
        orderAudiParams.setPageSize(pageSize);

        // The first load asks for sales vouchers because flag starts true, for today, page 1.
        GetSaleOrderList(orderAudiParams);
        onSearchClick();
    }

    private void GetSaleOrderList(OrderAudiParams orderAudiParams) {
        // The body is the Gson JSON of orderAudiParams; the search words are not part of it.
        RequestParams params = new RequestParams(BaseApplication.url_geteffect);
        Gson gson = new Gson();
        String json = gson.toJson(orderAudiParams);
        params.setAsJsonContent(true); //以Json方式上传
        params.setBodyContent(json);//上传的Json信息
        Log.e("待审核订单传参==", json);
        // Only the connection time is limited here, to 5000 ms.
        params.setConnectTimeout(5000);
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e("待审核订单==", result.toString());
                // An answer for an earlier day or voucher type that arrives late is dropped.
                if (!orderAudiParams.getDstart().equals(dstart)
                        || !orderAudiParams.getCvouchtype().equals(flag ? "销售单" : "销退单")) {
                    return;
                }
                // Only an answer matching the current dstart and flag reaches this parse. Example:
                // the request for today is pending and the user picks another day, so dstart no
                // longer equals today's string; the old answer is ignored, and the new request's
                // answer fills the list.
                getSaleOrderListData = JSON.parseObject(result.toString(), GetSaleOrderListData.class);
                // If the server reports failure, its message is shown and the previous list and its
                // visibility are left unchanged. A non-null but empty data list still shows the
                // list, with no rows.
                if (getSaleOrderListData.isSuccess()) {
                    // This is assigned before the null check, so a null data list leaves the field
                    // null and search() then skips clearing.
                    getSaleOrderListDataList = getSaleOrderListData.getData();
                    if (getSaleOrderListDataList != null) {
                        lv_historyOrderList.setVisibility(View.VISIBLE);
                        initData();
                    } else {
                        lv_historyOrderList.setVisibility(View.GONE);
                        ToastUtil.showToast(getApplicationContext(), "暂无数据!");
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), getSaleOrderListData.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // With the network up, any error is reported as a timeout, and the exception
                // itself is only logged.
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
                // onFinished follows success, error and cancellation, including dropped stale
                // answers, so the refresh spinner and the dialog are closed here.
                swipe_container.setRefreshing(false);
                disMissProgressDialog();
            }
        });
    }

    private void initData() {

        // A new adapter is made for each accepted answer, holding the list and keyWords as they
        // are now; words typed later reach the list only through the next answer's adapter.
        lv_historyOrderList.setAdapter(new HistoryOrderAdapter(getApplicationContext(), getSaleOrderListDataList, keyWords));
        // This is copied because onClick changes flag at once, while the list keeps showing the
        // old rows until the next answer arrives.
        final boolean listFlag = flag;
        lv_historyOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                bundle.putInt("type", 2);   //主要为了区分是待审核订单列表进入的还是历史订单列表进入的
                // The detail screen receives the voucher-type flag of the list shown together with
                // the row.
                bundle.putBoolean("flag", listFlag);
                // The position indexes the list last returned by the server.
                bundle.putSerializable("getSaleOrderListDataList", getSaleOrderListDataList.get(position));
                intent.setClass(HistoryOrderActivity.this, OrderAuditDetailsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 功能描述：点击软键盘搜索
     */
    private void onSearchClick() {
        edit_orderSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter searches, so one press sends one request. Returning
                // false lets the EditText handle the key as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    closeInputManger();  //先隐藏键盘
                    search();  //搜索框内容更新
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
                // Every text change, including a deletion, stores the trimmed text and sends a
                // request for the current day and type. The words reach the rows only through the
                // adapter built from that answer, so clearing the box leads to an adapter with
                // empty keyWords.
                keyWords = edit_orderSearch.getText().toString().trim();

                if (flag == true) {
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

    /**
     * 功能描述：点击搜索按钮
     */
    private void search() {
        // Unlike the text watcher, an empty or blank box sends nothing and only shows a toast.
        keyWords = edit_orderSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyWords)) {
            ToastUtil.showToast(getApplicationContext(), "输入为空,请重新输入!");
        } else {
            // This is non-null only after an accepted answer, and initData has then set an adapter
            // on the list view, so the cast below has an adapter to act on.
            if (getSaleOrderListDataList != null) {
                // The list is cleared in place before the new request. It is the same object the
                // current adapter was built with, so the list view is told.
                getSaleOrderListDataList.clear();
                ((BaseAdapter) lv_historyOrderList.getAdapter()).notifyDataSetChanged();
            }
            if (flag == true) {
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

    /**
     * 功能描述：初始化时间选择器
     */
    private void initTimePicker() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        // Selectable days run from the first day of 2000 up to today.
        Calendar sDate = Calendar.getInstance();
        sDate.set(2000, 0, 1);
        Calendar eDate = Calendar.getInstance();
        // Joda months run from 1 to 12, so for the twelfth month Joda gives 12 and the set call
        // below gets 11.
        Integer year = DateTime.now().getYear();
        Integer month = DateTime.now().getMonthOfYear() - 1; //Calendar的月份从0开始
        Integer day = DateTime.now().getDayOfMonth();
        eDate.set(year, month, day);
        // Only the year, month and day wheels are enabled (the six flags run from year to second),
        // and the picker opens at today.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A picked day sets both ends, so the query always spans that single day; the
                // request uses the current flag.
                HistoryOrderActivity.this.date = getTime(date);
                dstart = HistoryOrderActivity.this.date;
                dend = HistoryOrderActivity.this.date;

                if (flag == true) {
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
                .isCenterLabel(false) //是否显示为对齐样式
                .setDividerColor(Color.DKGRAY)
                .setContentSize(18)
                .setDate(selectedDate)
                .setRangDate(sDate, eDate)
                .setBackgroundId(getResources().getColor(R.color.colorTrans)) //设置外部遮罩颜色
                .setDecorView(null)
                .setCancelColor(getResources().getColor(R.color.colorRed))
                .setSubmitColor(getResources().getColor(R.color.colorRed))
                .build();
    }

    //格式化获取到的日期
    private String getTime(Date date) {
        // A new format is made per call. yyyy-MM-dd zero-pads month and day, so the result matches
        // the Joda string from onCreate and the equality check in onSuccess works for days from
        // both sources.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 功能描述：刷新
     */
    private void initRefresh() {

        swipe_container.setColorSchemeResources(android.R.color.holo_red_light);
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh re-reads the search box so the rebuilt adapter gets the words now shown,
                // and it keeps the current day and type.
                keyWords = edit_orderSearch.getText().toString().trim();
                if (flag == true) {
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

    /**
     * 功能描述：点击监听事件
     */
    private void onClickView() {
        relative_back.setOnClickListener(this);
        tv_head_a.setOnClickListener(this);
        tv_head_b.setOnClickListener(this);
        tv_head_c.setOnClickListener(this);
        tv_head_d.setOnClickListener(this);
        img_selectDate.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        OrderAudiParams orderAudiParams = new OrderAudiParams();
        switch (view.getId()) {
            case R.id.relative_back:
                finish();
                break;
            // Either view of the sales pair selects sales vouchers: flag becomes true, the a/b
            // pair shows, c/d hides, and the current day is queried again. Setting flag before the
            // request lets onSuccess accept this answer and drop any pending return-voucher
            // answer.
            case R.id.tv_head_a:
            case R.id.tv_head_c:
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
            // This mirrors the case above for return vouchers, with flag set to false and the c/d
            // pair shown.
            case R.id.tv_head_b:
            case R.id.tv_head_d:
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
            case R.id.img_selectDate:
                // This shows the picker built in initTimePicker; its selection callback sends the
                // request.
                pvTime.show();
                break;
            default:
                break;
        }
    }

    /**
     * 功能描述：显示光标
     */
    private void cursorVisible() {
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This runs on every layout pass. The hidden height is the root height minus the
                // bottom of the visible frame, and more than a quarter of the root height counts
                // as the keyboard being open. Example: a root of 1920 with a visible bottom of
                // 1100 gives 820 > 480, so the cursor shows; a hidden strip of 100 stays under
                // 480, so it hides.
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int mainInvisibleHeight = decorView.getRootView().getHeight() - rect.bottom;
                int screenHeight = decorView.getRootView().getHeight();
                if (mainInvisibleHeight > screenHeight / 4) {
                    edit_orderSearch.setCursorVisible(true);
                    Log.e("键盘弹出", "show" + "-----" + rect.bottom + "----" + decorView.getRootView().getHeight());
                } else {
                    edit_orderSearch.setCursorVisible(false);
                    Log.e("键盘隐藏", "hind" + "-----" + rect.bottom + "----" + decorView.getRootView().getHeight());
                }
            }
        });
    }

    /**
     * 功能描述：显示加载进度条
     */
    private void showProgressDialog() {
        // One dialog object is reused. It is cancelable, so the back key can close it while the
        // first load runs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("数据加载中...");
        progressDialog.show();
    }

    /**
     * 功能描述：关闭加载进度条
     */
    private void disMissProgressDialog() {
        // The dialog is null only before the first show; every request's onFinished and onDestroy
        // call this.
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

    /**
     * 功能描述：关闭键盘
     */
    private void closeInputManger() {
        // peekDecorView returns null when the window has no decor yet, and then nothing is done.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // With flags 0, the keyboard is hidden whether it was opened by the user or by code.
            inputManger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
