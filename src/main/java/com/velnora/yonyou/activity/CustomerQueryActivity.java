/*
 * Shows a customer list fetched from the server and lets the user filter it by abbreviated name.
 * onCreate sets up the back button, pull-to-refresh and the keyboard-driven cursor toggle, shows a
 * progress dialog and sends the first request with an empty keyword. Typing, Enter and
 * pull-to-refresh all build the same GetCustomerParams from the shared fields, differing only in
 * keyWords, and pass it to GetCompanyListRequest. An accepted response is stored in
 * customerQueryList and initData rebuilds the adapter. Tapping a row opens the branch list for
 * that customer, and the adapter's call callback leads to a confirm dialog that opens the dialer.
 */
package com.velnora.yonyou.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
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
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.velnora.yonyou.R;
import com.velnora.yonyou.adapter.CustomerQueryAdapter;
import com.velnora.yonyou.base.BaseActivity;
import com.velnora.yonyou.base.BaseApplication;
import com.velnora.yonyou.entity.GetCustomData;
import com.velnora.yonyou.entity.GetCustomerParams;
import com.velnora.yonyou.utils.NetworkUtils;
import com.velnora.yonyou.utils.ToastUtil;

import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 客户查询界面
 */
public class CustomerQueryActivity extends BaseActivity implements View.OnClickListener, CustomerQueryAdapter.onCallListener {
    //返回
    @ViewInject(R.id.relative_back)
    private RelativeLayout relative_back;
    //客户列表
    @ViewInject(R.id.lv_customerList)
    private ListView lv_customerList;
    //客户搜索
    @ViewInject(R.id.edit_orderSearch)
    private EditText edit_orderSearch;
    //客户搜索赋值内容
    private String keyWords = "";
    //客户列表数据
    private GetCustomData customerQueryData;
    /**
     * Rows of the latest accepted response; null until one succeeds. search() clears it in place,
     * and the item click handler indexes it by the tapped position, so it must stay the list the
     * adapter shows.
     */
    private List<GetCustomData.DataBean> customerQueryList;
    //滑动刷新
    @ViewInject(R.id.swipe_container)
    private SwipeRefreshLayout swipe_container;
    //sp储存
    private SharedPreferences sp;
    //客户列表参数
    private Integer pageIndex = 1;
    /**
     * Neither paging field is reassigned in this class, so every request asks for page 1 with up
     * to 1000 rows.
     */
    private Integer pageSize = 1000;
    //进度加载
    private ProgressDialog progressDialog = null;
    //开始,结束时间
    private String dstart = "";
    /**
     * These dates and the code are never reassigned here, so every request sends the same values
     * for them.
     */
    private String dend = "";
    //客户编码
    private String ccuscode = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_query);
        onClickView();
        initRefresh();
        cursorVisible();
        // The dialog is shown only here, but every request's onFinished dismisses it, so later
        // requests show only the swipe spinner.
        showProgressDialog();
        //初始化客户列表
        GetCustomerParams getCustomerParams = new GetCustomerParams();
        getCustomerParams.setDstart(dstart);
        getCustomerParams.setDend(dend);
        getCustomerParams.setCcusabbname(keyWords);
        getCustomerParams.setCcuscode(ccuscode);
        getCustomerParams.setPageIndex(pageIndex);
        getCustomerParams.setPageSize(pageSize);
        // The first request carries the empty keyword, and its onSuccess accepts it only if
        // keyWords is still empty when the answer arrives.
        GetCompanyListRequest(getCustomerParams);
        //客户搜索
        onSearchClick();
    }

    /**
     * 客户搜索点击事件
     */
    private void onSearchClick() {
        //输入法键盘输入检测回车键
        edit_orderSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter searches, so one press sends one request. Returning
                // false lets the EditText still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Hiding the keyboard changes the layout, which makes cursorVisible hide the
                    // cursor.
                    closeInputManger();
                    search();
                }
                return false;
            }
        });
        // Each change to the text sends a new request without cancelling the previous one; the
        // keyword check in onSuccess keeps only the reply for the latest text. Unlike search(), an
        // emptied box also sends a request, with an empty keyword.
        edit_orderSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //获取搜索框内容
                keyWords = edit_orderSearch.getText().toString().trim();
                //初始化客户列表
                GetCustomerParams getCustomerParams = new GetCustomerParams();
                getCustomerParams.setDstart(dstart);
                getCustomerParams.setDend(dend);
                getCustomerParams.setCcusabbname(keyWords);
                getCustomerParams.setCcuscode(ccuscode);
                getCustomerParams.setPageIndex(pageIndex);
                getCustomerParams.setPageSize(pageSize);
                GetCompanyListRequest(getCustomerParams);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    //搜索客户
    private void search() {
        keyWords = edit_orderSearch.getText().toString().trim();
        // An empty keyword is refused here with a toast and no request is sent.
        if (TextUtils.isEmpty(keyWords)) {
            ToastUtil.showToast(getApplicationContext(), "输入为空,请重新输入!");
        } else {
            // The list is cleared before the request, and the list view told, so a failed search
            // leaves it empty.
            if (customerQueryList != null) {
                customerQueryList.clear();
                ((BaseAdapter) lv_customerList.getAdapter()).notifyDataSetChanged();
            }
            //初始化客户列表
            GetCustomerParams getCustomerParams = new GetCustomerParams();
            getCustomerParams.setDstart(dstart);
            getCustomerParams.setDend(dend);
            getCustomerParams.setCcusabbname(keyWords);
            getCustomerParams.setCcuscode(ccuscode);
            getCustomerParams.setPageIndex(pageIndex);
            getCustomerParams.setPageSize(pageSize);
            GetCompanyListRequest(getCustomerParams);
        }
    }

    //滑动刷新
    private void initRefresh() {
        swipe_container.setColorSchemeResources(android.R.color.holo_red_light);
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The box is read again so the reload keeps the current filter.
                keyWords = edit_orderSearch.getText().toString().trim();
                //初始化客户列表
                GetCustomerParams getCustomerParams = new GetCustomerParams();
                getCustomerParams.setDstart(dstart);
                getCustomerParams.setDend(dend);
                getCustomerParams.setCcusabbname(keyWords);
                getCustomerParams.setCcuscode(ccuscode);
                getCustomerParams.setPageIndex(pageIndex);
                getCustomerParams.setPageSize(pageSize);
                GetCompanyListRequest(getCustomerParams);
            }
        });
    }

    /**
     * 客户列表查询请求
     */
    private void GetCompanyListRequest(GetCustomerParams getCustomerParams) {
        // The parameters go to the server as a JSON body serialized by Gson and sent with POST.
        RequestParams params = new RequestParams(BaseApplication.url_getcustomer);
        String json = new Gson().toJson(getCustomerParams);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        Log.e("getCustomParams==", json);
        // A connection that is not made within 5000 ms fails and ends in onError.
        params.setConnectTimeout(5000);
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e("客户查询==", result.toString());
                // An answer for an earlier keyword that arrives late is dropped.
                if (!getCustomerParams.getCcusabbname().equals(keyWords)) {
                    return;
                }
                // The JSONObject's text is parsed again by fastjson into GetCustomData. When
                // success is false, only the server's message is shown and the adapter keeps its
                // current rows.
                customerQueryData = JSON.parseObject(result.toString(), GetCustomData.class);
                if (customerQueryData.isSuccess()) {
                    customerQueryList = customerQueryData.getData();
                    initData();
                } else {
                    ToastUtil.showToast(getApplicationContext(), customerQueryData.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // With no network a connection toast is shown; otherwise the exception is logged
                // and the timeout toast is shown, whatever the exception was.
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
                // Runs when each request ends, whether it came from startup, typing, Enter or
                // refresh, so the spinner and the dialog are always cleared.
                swipe_container.setRefreshing(false);
                disMissProgressDialog();
            }
        });
    }

    /**
     * 界面初始化数据(客户列表初始化)
     */
    private void initData() {
        // A new adapter is built on every successful response for the current keyword, and it
        // also receives that keyword.
        CustomerQueryAdapter adapter = new CustomerQueryAdapter(getApplicationContext(), customerQueryList, keyWords);
        // The adapter reports call taps to onCallClick on this activity.
        adapter.setOnItemDeleteClickListener(this);
        lv_customerList.setAdapter(adapter);
        // The listener is set again on every response and reads customerQueryList only when a row
        // is tapped, so it uses the rows current at that moment.
        lv_customerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //点击传递数据
                Intent intent = new Intent(CustomerQueryActivity.this, ShowCompanyBranchListActivity.class);
                // The customer code is passed under the key "companyId".
                intent.putExtra("companyId", customerQueryList.get(i).getCcuscode());
                startActivity(intent);
            }
        });
    }

    /**
     * view点击事件
     */
    private void onClickView() {
        relative_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 键盘弹出时显示编辑框光标,键盘隐藏时隐藏光标
     */
    private void cursorVisible() {
        // The listener is never removed, so it runs on every layout pass for the life of the
        // window.
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前界面可视部分
                CustomerQueryActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = decorView.getRootView().getHeight();
                //屏幕底部被遮挡的高度,键盘弹出时明显变大
                int heightDifference = screenHeight - r.bottom;
                // The keyboard counts as shown when more than a quarter of the root height is
                // covered. For example, with a root of 1920 px and a visible bottom at 1000 px,
                // 920 > 480, so the cursor is shown; with the bottom at 1850 px, 70 < 480, so it
                // is hidden.
                if (heightDifference > (screenHeight / 4)) {
                    //说明键盘是弹出状态
                    edit_orderSearch.setCursorVisible(true);
                    Log.e("键盘弹出", "show-----" + r.bottom + "----" + decorView.getRootView().getHeight());
                } else {
                    //说明键盘是隐藏状态
                    edit_orderSearch.setCursorVisible(false);
                    Log.e("键盘隐藏", "hind-----" + r.bottom + "----" + decorView.getRootView().getHeight());
                }
            }
        });
    }

    @Override
    public void onCallClick(String contacts, String phoneNo) {
        showCallDialog(contacts, phoneNo);
    }

    /**
     * 拨打电话的提示框
     */
    private void showCallDialog(final String contacts, final String phoneNo) {
        //设置Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        //设置标题
        builder.setTitle("确认拨打给" + contacts + "?");
        //设置消息区域
        builder.setMessage(phoneNo);
        //设置按钮
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phoneNo);
                intent.setData(data);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        //对话框显示
        builder.create().show();
    }

    /**
     * 显示进度对话框
     */
    private void showProgressDialog() {
        // One dialog instance is reused across calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(CustomerQueryActivity.this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        // Cancelable, so Back closes the dialog but the request keeps running.
        progressDialog.setCancelable(true);
        progressDialog.setMessage("数据加载中...");
        progressDialog.show();
    }

    /**
     * 隐藏进度对话框
     */
    private void disMissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 关闭键盘(输入法)
     */
    private void closeInputManger() {
        // peekDecorView returns null while the window has no decor view yet, and then nothing is
        // hidden.
        View v = getWindow().peekDecorView();
        if (null != v) {
            InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManger.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request still running would dismiss the dialog after its window is gone.
        disMissProgressDialog();
    }


}
