/*
 * Lists customers and returns the chosen one to the caller, and lets a row's call action open the
 * dialer after a confirmation. onCreate copies the date range, customer code, abbreviated name and
 * paging fields into a GetCustomerParams, and GetCompanyListRequest posts it as a JSON body. On
 * success customerQueryList is replaced and initData builds a new adapter, registers this activity
 * as its call listener and sets the row click handler. Enter, each text change and pull-to-refresh
 * each build a fresh GetCustomerParams from the same fields and send it again. Every request ends
 * by stopping the refresh spinner and closing the progress dialog.
 */
package com.velnora.yonyou.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
 * Lists customers. Tapping a row returns the customer's name, address and code (also as companyId)
 * to the caller. The adapter's call callback opens a dial confirmation.
 */
public class SelectCustomerActivity extends BaseActivity implements View.OnClickListener, CustomerQueryAdapter.onCallListener {


    //刷新容器
    @ViewInject(R.id.swipe_container)
    private SwipeRefreshLayout swipe_container;

    // 返回键按钮
    @ViewInject(R.id.relative_back)
    private RelativeLayout relative_back;

    //输入搜索关键字
    @ViewInject(R.id.edit_orderSearch)
    private EditText edit_orderSearch;

    //listView搜索结果
    @ViewInject(R.id.lv_selectCustomer)
    private ListView lv_selectCustomer;


    /**
     * Trimmed text of the search box. It is passed to each new adapter.
     */
    private String keyWords = "";
    /**
     * pageIndex and pageSize never change here, so each request asks for page 1 with up to 1000
     * rows.
     */
    private Integer pageIndex = 1;
    private Integer pageSize = 1000;
    /**
     * The date range, customer code and abbreviated name start empty, and no code in this class
     * assigns them, so every request sends these same four values.
     */
    private String dstart = "";
    private String dend = "";
    private String ccuscode = "";
    private String ccusabbname = "";
    private GetCustomData customerQueryData;
    /**
     * Rows of the latest successful response, null until the first one. A non-null list implies
     * initData has already set the adapter.
     */
    private List<GetCustomData.DataBean> customerQueryList;

    //进度条
    private ProgressDialog progressDialog = null;

    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_customer);

        //对控件的监听
        onClickView();

        //显示进度条
        showProgressDialog();

        //获取请求参数
        showProgressDialog();
        // The request object is filled field by field here and again in onTextChanged, search and
        // onRefresh, so a new request field must be set in all four places.
        GetCustomerParams getCustomerParams = new GetCustomerParams();
        getCustomerParams.setDstart(dstart);
        getCustomerParams.setDend(dend);
        getCustomerParams.setCcusabbname(ccusabbname);
        getCustomerParams.setCcuscode(ccuscode);
        getCustomerParams.setPageIndex(pageIndex);
        getCustomerParams.setPageSize(pageSize);
        //获取客户查询数据
        GetCompanyListRequest(getCustomerParams);

        //刷新
        initRefresh();

        //光标
        cursorVisible();

        //搜索
        onSearchClick();
    }

    /**
     * 搜索
     */
    private void onSearchClick() {
        edit_orderSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter searches, so one press sends one request. Returning
                // false keeps the EditText's own key handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏键盘
                    closeInputManger();
                    //调用搜索方法
                    search();
                }
                return false;
            }
        });
        //输入内容变化时重新请求
        edit_orderSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //搜索关键字
                keyWords = edit_orderSearch.getText().toString().trim();
                //获取请求参数
                GetCustomerParams getCustomerParams = new GetCustomerParams();
                getCustomerParams.setDstart(dstart);
                getCustomerParams.setDend(dend);
                getCustomerParams.setCcusabbname(ccusabbname);
                getCustomerParams.setCcuscode(ccuscode);
                getCustomerParams.setPageIndex(pageIndex);
                getCustomerParams.setPageSize(pageSize);
                //获取客户查询数据
                GetCompanyListRequest(getCustomerParams);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }


    /**
     * 根据关键字搜索
     */
    private void search() {
        //搜索关键字
        keyWords = edit_orderSearch.getText().toString().trim();
        //判断输入是否为空
        if (TextUtils.isEmpty(keyWords)) {
            ToastUtil.showToast(getApplicationContext(), "输入为空,请重新输入!");
        } else {
            if (customerQueryList != null) {
                // Emptied in place before the request, and the list view told. initData replaces it
                // with the list from the response.
                customerQueryList.clear();
                ((BaseAdapter) lv_selectCustomer.getAdapter()).notifyDataSetChanged();
            }
            //获取请求参数
            GetCustomerParams getCustomerParams = new GetCustomerParams();
            getCustomerParams.setDstart(dstart);
            getCustomerParams.setDend(dend);
            getCustomerParams.setCcusabbname(ccusabbname);
            getCustomerParams.setCcuscode(ccuscode);
            getCustomerParams.setPageIndex(pageIndex);
            getCustomerParams.setPageSize(pageSize);
            //获取客户查询数据
            GetCompanyListRequest(getCustomerParams);
        }
    }

    /**
     * 获取客户查询数据
     */
    private void GetCompanyListRequest(GetCustomerParams getCustomerParams) {
        // Unlike the branch list, this request sends one JSON body instead of form parameters.
        RequestParams params = new RequestParams(BaseApplication.url_getcustomer);

        // Gson turns the params object into JSON text, and setAsJsonContent marks the body as JSON
        // before it is set.
        String getCustomParams = new Gson().toJson(getCustomerParams);
        params.setAsJsonContent(true);
        params.setBodyContent(getCustomParams);
        Log.e("getCustomParams==", getCustomParams);

        //设置超时时间
        params.setConnectTimeout(5000);
        // The post runs asynchronously, and onFinished follows whichever of onSuccess, onError or
        // onCancelled ran.
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.e("客户查询==", jsonObject.toString());
                // The reply is read with fastjson even though the request was written with Gson;
                // only the GetCustomData shape matters here.
                customerQueryData = JSON.parseObject(jsonObject.toString(), GetCustomData.class);
                // When isSuccess is false the server's msg is shown and the list on screen stays
                // as it was.
                if (customerQueryData.isSuccess()) {
                    customerQueryList = customerQueryData.getData();
                    initData();
                } else {
                    //提示消息
                    ToastUtil.showToast(getApplicationContext(), customerQueryData.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The toast names a network failure only when no network is reported; any other
                // throwable is shown as a timeout.
                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    ToastUtil.showToast(getApplicationContext(), "网络连接失败,请稍后再试!");
                } else {
                    Log.e("error==", throwable.toString());
                    ToastUtil.showToast(getApplicationContext(), "请求超时!");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Log.e("Cancelled==", "请求取消!");
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the refresh spinner and the dialog
                // always close.
                Log.e("Finished==", "请求结束!");
                //请求结束,关闭刷新
                swipe_container.setRefreshing(false);
                //关闭进度条
                disMissProgressDialog();
            }
        });
    }

    /**
     * OnClick监听
     */
    private void onClickView() {
        // The back button is routed through this activity's onClick instead of its own listener.
        relative_back.setOnClickListener(this);
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        //设置下拉动画颜色
        swipe_container.setColorSchemeResources(android.R.color.holo_red_light);
        //刷新数据
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //搜索关键字
                keyWords = edit_orderSearch.getText().toString().trim();
                //获取请求参数
                GetCustomerParams getCustomerParams = new GetCustomerParams();
                getCustomerParams.setDstart(dstart);
                getCustomerParams.setDend(dend);
                getCustomerParams.setCcusabbname(ccusabbname);
                getCustomerParams.setCcuscode(ccuscode);
                getCustomerParams.setPageIndex(pageIndex);
                getCustomerParams.setPageSize(pageSize);
                //获取客户查询数据
                GetCompanyListRequest(getCustomerParams);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //显示客户结果
        CustomerQueryAdapter customerQueryAdapter = new CustomerQueryAdapter(getApplicationContext(), customerQueryList, keyWords);
        // The activity becomes the adapter's call listener, which is how a row's call action
        // reaches onCallClick.
        customerQueryAdapter.setOnItemDeleteClickListener(this);
        lv_selectCustomer.setAdapter(customerQueryAdapter);
        //选择客户并回传
        lv_selectCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes customerQueryList directly, valid because the adapter was
                // just built over that same list.
                Intent intent = new Intent(SelectCustomerActivity.this, IssuedOrderActivity.class);//创建Intent,这个表示要跳转的Activity
                intent.putExtra("customerName", customerQueryList.get(i).getCcusabbname());    //添加内容
                intent.putExtra("customerAddress", customerQueryList.get(i).getCcusaddress());    //添加内容
                intent.putExtra("customerCode", customerQueryList.get(i).getCcuscode());    //添加内容
                // The branch picker of the caller takes the customer code as companyId.
                intent.putExtra("companyId", customerQueryList.get(i).getCcuscode());
                // The caller gets RESULT_OK with these four extras. Leaving with the back button
                // returns no data.
                setResult(RESULT_OK, intent);                      //RESULT_OK为Activity系统常量，状态码为-1，
                // 表示此页面下的内容操作成功将data返回到上一页面，如果是用back返回过去的则不存在数据
                SelectCustomerActivity.this.finish();//结束当前的activity的生命周期
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so its id is the one case
        // handled.
        switch (view.getId()) {
            //回退键
            case R.id.relative_back:
                //退出当前界面
                this.finish();
                break;

        }
    }

    /**
     * 光标
     */
    private void cursorVisible() {
        final View decorView = getWindow().getDecorView();
        // Runs on every layout pass. Example: root height 2000 and visible bottom 1200 leave 800
        // hidden, above 500, so the cursor shows; a bottom of 1900 leaves 100 and hides it.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //获取窗口可见区域
                decorView.getWindowVisibleDisplayFrame(rect);
                //根视图中不可见部分的高度
                int mainInvisibleHeight = decorView.getRootView().getHeight() - rect.bottom;
                //根视图的高度
                int screenHeight = decorView.getRootView().getHeight();
                //不可见高度超过根视图高度的四分之一,则认为软键盘是弹出状态
                if (mainInvisibleHeight > screenHeight / 4) {
                    edit_orderSearch.setCursorVisible(true);//光标可见
                    Log.e("键盘弹出", "show-----" + rect.bottom + "----" + decorView.getRootView().getHeight());
                } else {
                    edit_orderSearch.setCursorVisible(false);//光标不可见
                    Log.e("键盘隐藏", "hind-----" + rect.bottom + "----" + decorView.getRootView().getHeight());
                }
            }
        });
    }

    @Override
    public void onCallClick(String contacts, String phoneNo) {
        showCallDialog(contacts, phoneNo);
    }

    /**
     * 弹出打电话对话框
     */
    private void showCallDialog(String contacts, final String phoneNo) {
        // Confirming builds a tel: URI, so "12345" becomes "tel:12345". ACTION_DIAL opens the
        // dialer with that number filled in but does not place the call. Cancel only closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("确认拨打给" + contacts + "?");
        builder.setMessage(phoneNo);
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(
                                Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + phoneNo);
                        intent.setData(data);
                        startActivity(intent);
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {// 点击取消拨打，消除dialog窗口

                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 显示进度条
     */
    private void showProgressDialog() {
        // One dialog is created lazily and reused. setCancelable(true) lets back close it while
        // the request continues.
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
     * 关闭进度条
     */
    private void disMissProgressDialog() {
        // The null check covers a dismiss that comes before the dialog was first shown.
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
     * 隐藏键盘
     */
    private void closeInputManger() {
        // With no decor view yet, peekDecorView returns null and the keyboard is left alone.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManger.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
    }
}
