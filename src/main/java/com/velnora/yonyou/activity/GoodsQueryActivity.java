/*
 * Loads stock items from the server into a list and lets the user narrow them by item name.
 * onCreate wires the back button, pull-to-refresh and a keyboard-detecting layout listener, shows
 * a spinner and sends an unfiltered first query. Typing, the Enter key and pull-to-refresh then
 * each build a GetMateriaParams carrying the current trimmed text and pass it to
 * GetMaterialListRequest. The shared field keyWords holds the latest text; a response whose name
 * filter no longer matches it is dropped, while a matching successful one replaces materialList
 * and rebuilds the adapter. Each request's onFinished stops the refresh indicator and closes the
 * dialog.
 */
package com.velnora.yonyou.activity;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.velnora.yonyou.adapter.GoodsQueryAdapter;
import com.velnora.yonyou.base.BaseActivity;
import com.velnora.yonyou.base.BaseApplication;
import com.velnora.yonyou.entity.GetMateriaData;
import com.velnora.yonyou.entity.GetMateriaParams;
import com.velnora.yonyou.utils.NetworkUtils;
import com.velnora.yonyou.utils.ToastUtil;

import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能：查询结存的商品
 */
public class GoodsQueryActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.edit_goodsSearch)
    private EditText edit_goodsSearch;//输入的关键字
    @ViewInject(R.id.lv_goodsList)
    private ListView lv_goodsList;//库存列表
    @ViewInject(R.id.relative_back)
    private RelativeLayout relative_back;//返回键
    @ViewInject(R.id.swipe_container)
    private SwipeRefreshLayout swipe_container;

    private SharedPreferences sp;
    /**
     * Written by onRefresh, onTextChanged and search, read in onSuccess to discard out-of-date
     * responses, and handed to the adapter in initData.
     */
    private String keyWords = "";                           //查询的关键字
    /**
     * Every request in this class sends page 1 with 1000 rows, so matches past the first 1000 are
     * never fetched.
     */
    private Integer pageIndex = 1;                          //页数
    private Integer pageSize = 1000;                        //每页显示条数
    /**
     * dstart and dend are sent unchanged in every request; nothing in this class assigns them.
     */
    private String dstart = "";
    private String dend = "";

    /**
     * materialList is the data list of the last accepted response, and is the list that search
     * clears in place.
     */
    private GetMateriaData materialListData;                //库存数量的响应信息体
    private List<GetMateriaData.DataBean> materialList;     //商品列表

    /**
     * Created on first show and reused afterwards.
     */
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_query);

        onClickView();

        initRefresh();

        cursorVisible();                        //光标是否显示
        // Only this first load shows the dialog; later requests are signalled by the swipe
        // indicator or nothing.
        showProgressDialog();
        //查询商品
        GetMateriaParams getMateriaParams = new GetMateriaParams();
        getMateriaParams.setDstart(dstart);//开始日期
        getMateriaParams.setDend(dend);//结束日期
        getMateriaParams.setPageIndex(pageIndex);//页号
        getMateriaParams.setPageSize(pageSize);//每页条数
        // The empty name equals the initial keyWords, so this first response passes the check in
        // onSuccess unless the user has typed in the meantime.
        getMateriaParams.setCinvcode("");//商品编号
        getMateriaParams.setCinvname("");//商品名称

        //请求商品列表
        GetMaterialListRequest(getMateriaParams);
        //监听editText的键盘事件
        onSearchClick();
    }
    /**
     * 请求商品列表
     */
    private void GetMaterialListRequest(GetMateriaParams getMateriaParams) {
        // Each call builds a fresh request whose body is the parameters serialized to JSON by
        // Gson.
        RequestParams requestParams =new RequestParams(BaseApplication.url_getinventory);
        String json=new Gson().toJson(getMateriaParams);
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(json);
        Log.e("getMateriaParams==",json);
        // 5 * 1000 ms gives a 5 second connect timeout; no read timeout is set here.
        requestParams.setConnectTimeout(5 * 1000);//连接超时5秒
        x.http().post(requestParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e("商品查询==",result.toString());
                // An answer for an earlier keyword that arrives late is dropped.
                if (!getMateriaParams.getCinvname().equals(keyWords)) {
                    return;
                }
                // The JSONObject is turned back into text and parsed by fastjson into the response
                // class.
                materialListData =JSON.parseObject(result.toString(),GetMateriaData.class);
                // On failure the server's msg is shown and the current list is left as it was.
                if (materialListData.isSuccess()==true){
                    materialList=materialListData.getData();
                    initData();
                }else {
                    ToastUtil.showToast(getApplicationContext(),materialListData.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any error while the network is reachable is reported as a timeout, whatever ex
                // actually holds.
                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    ToastUtil.showToast(getApplicationContext(),"网络连接失败,请稍后再试!");
                } else {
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
                // onFinished follows success, error and cancellation alike, so the indicator and
                // dialog are cleared after every request, including those sent while typing.
                swipe_container.setRefreshing(false);
                disMissProgressDialog();
            }
        });
    }

    private void onClickView() {
        relative_back.setOnClickListener(this);//返回键
    }

    /**
     * 初始化下拉刷新视图
     */
    private void initRefresh() {
        swipe_container.setColorSchemeResources(android.R.color.holo_red_light);
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh repeats the query for the current search text rather than resetting to
                // the full list.
                keyWords = edit_goodsSearch.getText().toString().trim();
                //查询商品
                GetMateriaParams getMateriaParams = new GetMateriaParams();
                getMateriaParams.setDstart(dstart);
                getMateriaParams.setDend(dend);
                getMateriaParams.setPageIndex(pageIndex);
                getMateriaParams.setPageSize(pageSize);
                getMateriaParams.setCinvcode("");
                getMateriaParams.setCinvname(keyWords);
                GetMaterialListRequest(getMateriaParams);
            }
        });
    }
    /**
     * 初始化界面
     */
    private void initData() {
        // A new adapter is built for every successful response to the keyword that is current
        // when the response arrives.
        GoodsQueryAdapter goodsQueryAdapter = new GoodsQueryAdapter(getApplicationContext(),materialList,keyWords);
        // Replacing the adapter discards any scroll position in the old list.
        lv_goodsList.setAdapter(goodsQueryAdapter);
    }

    /**
     * 监听键盘事件
     */
    private void onSearchClick() {
        edit_goodsSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false leaves the Enter key to the EditText as well. Only its key-down
                // searches, so one press sends one request.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Hiding the keyboard first lets the layout listener in cursorVisible hide the
                    // cursor.
                    closeInputManger();
                    search();
                }
                return false;
            }
        });

        edit_goodsSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every character change sends its own request, so fast typing leaves several in
                // flight; only responses whose name matches the latest keyWords are shown.
                // Deleting all text sends an empty name filter, the same as the first load.
                keyWords = edit_goodsSearch.getText().toString().trim();
                //查询商品
                GetMateriaParams getMateriaParams = new GetMateriaParams();
                getMateriaParams.setDstart(dstart);
                getMateriaParams.setDend(dend);
                getMateriaParams.setPageIndex(pageIndex);
                getMateriaParams.setPageSize(pageSize);
                getMateriaParams.setCinvcode("");
                getMateriaParams.setCinvname(keyWords);
                GetMaterialListRequest(getMateriaParams);
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    /**
     * 请求查询商品
     * 根据输入的关键字查询
     */
    private void search() {
        keyWords = edit_goodsSearch.getText().toString().trim();

        // Enter on an empty field only shows a message; the text watcher has already sent a
        // request for the empty text.
        if (TextUtils.isEmpty(keyWords)) {
            ToastUtil.showToast(getApplicationContext(), "输入为空,请重新输入!");
        } else {
            //清空当前列表
            if (materialList != null) {
                // The list is emptied, and the list view told, before the request is sent. A
                // successful response replaces materialList with new data.
                materialList.clear();
                ((BaseAdapter) lv_goodsList.getAdapter()).notifyDataSetChanged();
            }
            //查询商品
            GetMateriaParams getMateriaParams = new GetMateriaParams();
            getMateriaParams.setDstart(dstart);
            getMateriaParams.setDend(dend);
            getMateriaParams.setPageIndex(pageIndex);
            getMateriaParams.setPageSize(pageSize);
            getMateriaParams.setCinvcode("");
            getMateriaParams.setCinvname(keyWords);
            GetMaterialListRequest(getMateriaParams);
        }
    }



    @Override
    public void onClick(View view) {
        // Only the back area is registered with this listener.
        switch (view.getId()) {
            case R.id.relative_back://返回键
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 用来判断光标是否需要显示的
     */
    private void cursorVisible() {

        final View decorView = getWindow().getDecorView();

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {

                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);

                // The part of the root view below the visible frame is taken as keyboard height;
                // with a root 1920 high and rect.bottom 1000, 920 exceeds 1920 / 4 = 480, so the
                // keyboard counts as shown. With rect.bottom 1800, 120 is under 480 and the cursor
                // is hidden.
                int mainInvisibleHeight = decorView.getRootView().getHeight() - rect.bottom;

                int screenHeight = decorView.getRootView().getHeight();

                if (mainInvisibleHeight > screenHeight / 4) {
                    edit_goodsSearch.setCursorVisible(true);
                    Log.e("键盘弹出", "show-----" + rect.bottom + "----" + decorView.getRootView().getHeight());
                } else {
                    edit_goodsSearch.setCursorVisible(false);
                    Log.e("键盘隐藏", "hind-----" + rect.bottom + "----" + decorView.getRootView().getHeight());
                }
            }
        });

    }
    /**
     * 显示加载对话框
     */
    private void showProgressDialog(){
        // Reusing the dialog keeps a single instance for onDestroy to dismiss.
        if (progressDialog ==null){
            progressDialog=new ProgressDialog(GoodsQueryActivity.this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        // Cancelable lets the user close the spinner with back while the request continues.
        progressDialog.setCancelable(true);
        progressDialog.setMessage("数据加载中...");
        progressDialog.show();
    }

    /**
     * 隐藏加载对话框
     */
    private void disMissProgressDialog(){
        if (progressDialog !=null){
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
     * 关闭软键盘，输入管理器
     */
    private void closeInputManger(){
        // peekDecorView returns null when no decor view exists yet, in which case there is no
        // window token and nothing is hidden.
        View v = getWindow().peekDecorView();
        if (v != null) {
            InputMethodManager  im =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
