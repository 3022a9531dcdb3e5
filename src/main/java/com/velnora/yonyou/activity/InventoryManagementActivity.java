/*
 * Shows a stock list fetched from a remote service and lets the user filter it by item name.
 * onCreate sets up the back button, pull-to-refresh, keyboard-driven cursor toggling and the
 * search box, then sends the first request with an empty name. Startup, each text edit, Enter and
 * pull-down all build a fresh GetinventoryParams and send it through GetStockGoodsListRequest,
 * whose success handler rebuilds the list adapter. The shared keyWords field holds the latest
 * search text and decides which responses are still wanted. The progress dialog and refresh
 * spinner are both closed when a request finishes.
 */
package com.velnora.yonyou.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.velnora.yonyou.R;
import com.velnora.yonyou.adapter.InventoryManagementAdapter;
import com.velnora.yonyou.base.BaseActivity;
import com.velnora.yonyou.base.BaseApplication;
import com.velnora.yonyou.entity.GetinventoryData;
import com.velnora.yonyou.entity.GetinventoryParams;
import com.velnora.yonyou.utils.NetworkUtils;
import com.velnora.yonyou.utils.ToastUtil;

import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 库存管理页面
 */
public class InventoryManagementActivity extends BaseActivity implements View.OnClickListener{


    @ViewInject(R.id.lv_inventoryList)
    private ListView lv_inventoryList;//物料列表

    @ViewInject(R.id.edit_goodsSearch)
    private EditText edit_goodsSearch;//物料名称搜索框

    @ViewInject(R.id.relative_back)
    private RelativeLayout relative_back;//返回按钮

    private SharedPreferences sp;

    /**
     * Session id read from the "LoginData" preferences in onCreate; a missing key replaces the
     * empty default with null.
     */
    private String Sid = "";

    /**
     * Latest trimmed search text. The text watcher, search and refresh write it before their
     * request, and the response handler reads it to drop answers for older text.
     */
    private String keyWords = "";

    private GetinventoryData selectGoodsData;

    private List<GetinventoryData.DataBean> selectGoodsDataList;

    /**
     * Neither value is assigned anywhere else, so every request asks for page 1 with at most 1000
     * rows, and no further pages are loaded.
     */
    private Integer pageIndex = 1;
    private Integer pageSize = 1000;

    @ViewInject(R.id.swipe_container)
    private SwipeRefreshLayout swipe_container;

    private String companyId = "";
    private String storageId = "";

    private String companyBranchId = "";

    //定义对话框。
    private ProgressDialog progressDialog = null;


    /**
     * These date and code filters stay empty strings in the shown code, and each request sends
     * them as empty.
     */
    private String dstart = "";
    private String dend = "";

    private String cinvcode = "";
    private String cwhcode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_management);
        sp = getSharedPreferences("LoginData",MODE_PRIVATE);
        Sid = sp.getString("Sid",null);
        storageId = sp.getString("DefaultStorageID",null);
        onClickView();//点击按钮
        initRefresh();//刷新
        cursorVisible();
        // The dialog is shown before the first request is sent, and that request's onFinished
        // closes it.
        showProgressDialog();//数据加载。

        GetinventoryParams getinventoryParams = new GetinventoryParams();
        getinventoryParams.setDstart(dstart);
        getinventoryParams.setDend(dend);
        getinventoryParams.setPageSize(pageSize);
        getinventoryParams.setPageIndex(pageIndex);
        getinventoryParams.setCinvcode(cinvcode);
        getinventoryParams.setCwhcode(cwhcode);
        getinventoryParams.setCinvname(keyWords);
        GetStockGoodsListRequest(getinventoryParams);

        onSearchClick();

    }
    private void GetStockGoodsListRequest(GetinventoryParams getinventoryParams){
        // The parameter object is serialized with Gson and posted as a JSON body, with a connect
        // timeout of 5000 ms.
        RequestParams params = new RequestParams(BaseApplication.url_getstock);
        Gson gson = new Gson();
        String getInventoryParams = gson.toJson(getinventoryParams);
        params.setAsJsonContent(true);
        params.setBodyContent(getInventoryParams);
        Log.e("getInventoryParams==",getInventoryParams);
        params.setConnectTimeout(5000);
        // The callback refers to the getinventoryParams argument, so that argument must stay
        // unassigned inside this method for the inner class to capture it.
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e("getInventoryResult==",result.toString());
                // An answer for an earlier keyword that arrives late is dropped.
                if (!getinventoryParams.getCinvname().equals(keyWords)) {
                    return;
                }
                // When isSuccess is false, the list and adapter stay as they were and only the
                // server's message is shown.
                selectGoodsData = JSON.parseObject(result.toString(),GetinventoryData.class);
                if(selectGoodsData.isSuccess()){
                    selectGoodsDataList = selectGoodsData.getData();
                    initData();
                }else{
                    ToastUtil.showToast(getApplicationContext(),selectGoodsData.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure while offline gives a connection message; any other failure is logged
                // and reported to the user as a timeout.
                if(!NetworkUtils.isNetworkAvailable(getApplicationContext())){
                    ToastUtil.showToast(getApplicationContext(),"网络连接失败,请稍后再试!");
                }else{
                    Log.e("error==",ex.toString());
                    ToastUtil.showToast(getApplicationContext(),"请求超时!");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.e("Cancelled==","请求取消!");
            }

            @Override
            public void onFinished() {
                Log.e("Finished==","请求结束!");
                swipe_container.setRefreshing(false);
                disMissProgressDialog();
            }
        });
    }

    private void onSearchClick(){


        edit_goodsSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        // Only the key-down searches, so one press sends one request.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            closeInputManger();
                            search();
                        }
                        break;
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // Enter itself.
                return false;
            }
        });

        edit_goodsSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every edit, including clearing the field, sends a new request. Only a successful
                // response for the text now in the field replaces the adapter.
                keyWords = edit_goodsSearch.getText().toString().trim();
                // Example: typing "a" then "ab" sends two requests. If the answer for "a" comes
                // back after keyWords became "ab", the check in onSuccess discards it.
                GetinventoryParams getinventoryParams = new GetinventoryParams();
                getinventoryParams.setDstart(dstart);
                getinventoryParams.setDend(dend);
                getinventoryParams.setPageSize(pageSize);
                getinventoryParams.setPageIndex(pageIndex);
                getinventoryParams.setCinvcode(cinvcode);
                getinventoryParams.setCwhcode(cwhcode);
                getinventoryParams.setCinvname(keyWords);
                GetStockGoodsListRequest(getinventoryParams);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Enter-key search: blank text only shows a toast and sends nothing. Otherwise it sends
     * another request for the same text the watcher already sent on the last edit.
     */
    private void search(){
        keyWords = edit_goodsSearch.getText().toString().trim();
        if(TextUtils.isEmpty(keyWords)){
            ToastUtil.showToast(getApplicationContext(),"输入为空,请重新输入!");
        }else{

            // selectGoodsDataList is only set right before initData installs an adapter, so
            // whenever it is non-null the list view already has an adapter to cast.
            if (selectGoodsDataList != null) {
                // Clears the list from the last response, and tells the list view, before the new
                // search is requested.
                selectGoodsDataList.clear();
                ((BaseAdapter) lv_inventoryList.getAdapter()).notifyDataSetChanged();
            }

            GetinventoryParams getinventoryParams = new GetinventoryParams();
            getinventoryParams.setDstart(dstart);
            getinventoryParams.setDend(dend);
            getinventoryParams.setPageSize(pageSize);
            getinventoryParams.setPageIndex(pageIndex);
            getinventoryParams.setCinvcode(cinvcode);
            getinventoryParams.setCwhcode(cwhcode);
            getinventoryParams.setCinvname(keyWords);
            GetStockGoodsListRequest(getinventoryParams);

        }
    }

    private void onClickView(){
        relative_back.setOnClickListener(this);
    }

    private void initRefresh(){
        swipe_container.setColorSchemeResources(
                android.R.color.holo_red_light
        );
        // Pull-down reloads with whatever text is in the field now, so a filtered list stays
        // filtered after a refresh.
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                keyWords = edit_goodsSearch.getText().toString().trim();
                GetinventoryParams getinventoryParams = new GetinventoryParams();
                getinventoryParams.setDstart(dstart);
                getinventoryParams.setDend(dend);
                getinventoryParams.setPageSize(pageSize);
                getinventoryParams.setPageIndex(pageIndex);
                getinventoryParams.setCinvcode(cinvcode);
                getinventoryParams.setCwhcode(cwhcode);
                getinventoryParams.setCinvname(keyWords);
                GetStockGoodsListRequest(getinventoryParams);
            }
        });
    }

    private void initData(){
        // A new adapter is built for each accepted response, from the current list and the current
        // search text.
        InventoryManagementAdapter adapter = new InventoryManagementAdapter(getApplicationContext(),selectGoodsDataList,keyWords);
        lv_inventoryList.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, in onClickView.
        switch (view.getId()){
            case R.id.relative_back://返回按钮
                finish();
                break;
        }
    }



    /**
     * Toggles the search box cursor with the soft keyboard, judged from the visible window area on
     * every layout pass.
     */
    private void cursorVisible(){
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                // Example: a root height of 1920 with a visible bottom of 1100 hides 820, which is
                // above 1920/4 = 480, so the keyboard counts as shown. A bottom of 1800 hides only
                // 120 and counts as hidden.
                int mainInvisibleHeight = decorView.getRootView().getHeight()-rect.bottom;
                int screenHeight = decorView.getRootView().getHeight();
                if (mainInvisibleHeight > screenHeight / 4)
                {
                    edit_goodsSearch.setCursorVisible(true);
                    Log.e("键盘弹出", "show-----" + rect.bottom +"----"+decorView.getRootView().getHeight());
                }else
                {
                    edit_goodsSearch.setCursorVisible(false);
                    Log.e("键盘隐藏", "hind-----" + rect.bottom +"----"+decorView.getRootView().getHeight());
                }

            }
        });
    }

    private void showProgressDialog() {
        // One dialog is created on first use and reused for later calls.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(InventoryManagementActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//对话框中进度条样式
        progressDialog.setIndeterminate(false);//不确定模式或者非不确定模式 进度条
        // Because it is cancelable, Back closes the dialog but leaves the request running.
        progressDialog.setCancelable(true);//是否可以回退
        progressDialog.setMessage("数据加载中...");
        progressDialog.show();
    }

    private void disMissProgressDialog() {
        // The null check covers a dismiss before any dialog was created.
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

    private void closeInputManger(){
        // peekDecorView returns null while the window has no decor view yet; then there is no
        // window token and nothing to hide.
        View v = getWindow().peekDecorView();
        if (null != v) {
            InputMethodManager inputManger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManger.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
