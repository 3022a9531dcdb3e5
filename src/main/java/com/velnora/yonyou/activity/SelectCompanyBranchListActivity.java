/*
 * Shows the branches of one company and returns the chosen branch to the caller. onCreate reads
 * the session id from the LoginData preferences and companyId from the launching intent.
 * GetCompanyBrachListRequest posts these with the keyword and paging values, and each successful
 * response replaces selectCompanyBranchList, after which initData rebuilds the adapter and row
 * click handler over it. Enter, each text change and pull-to-refresh all go through that same
 * request. Every request ends by stopping the refresh spinner and closing the progress dialog.
 */
package com.velnora.yonyou.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.velnora.yonyou.R;
import com.velnora.yonyou.adapter.SelectCompanyBranchListAdapter;
import com.velnora.yonyou.base.BaseActivity;
import com.velnora.yonyou.base.BaseApplication;
import com.velnora.yonyou.entity.SelectCompanyBranchListData;
import com.velnora.yonyou.utils.NetworkUtils;
import com.velnora.yonyou.utils.ToastUtil;

import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SelectCompanyBranchListActivity extends BaseActivity {


    //刷新容器
    @ViewInject(R.id.swipe_container)
    private SwipeRefreshLayout swipe_container;

    // 返回键按钮
    @ViewInject(R.id.relative_back)
    private RelativeLayout relative_back;

    //输入搜索关键字
    @ViewInject(R.id.edit_companyBranchSearch)
    private EditText edit_companyBranchSearch;

    //listView搜索结果
    @ViewInject(R.id.lv_settlementMethod)
    private ListView lv_settlementMethod;

    /**
     * Current search text, empty at start so the first requests ask with no keyword. It is also
     * the value each response is checked against and is handed to every new adapter.
     */
    private String keyWords = "";
    /**
     * pageIndex and pageSize are never changed in this class, so every request asks for page 1
     * with up to 1000 rows.
     */
    private Integer pageIndex = 1;
    private Integer pageSize = 1000;
    /**
     * Filled in onCreate; if LoginData has no Sid entry, this becomes null and is posted as such.
     */
    private String Sid = "";
    private String companyId = "";
    private SelectCompanyBranchListData selectCompanyBranchListData;
    /**
     * Rows of the latest successful response, null until one arrives. A non-null value also means
     * initData has already set an adapter.
     */
    private List<SelectCompanyBranchListData.ResultBean> selectCompanyBranchList;

    //进度条
    private ProgressDialog progressDialog = null;

    private SharedPreferences sp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_company_branch);

        // The preference file is private to the app; null is the default when Sid was never
        // stored.
        sp = SelectCompanyBranchListActivity.this.getSharedPreferences("LoginData", Context.MODE_PRIVATE);
        Sid = sp.getString("Sid", null);

        //接收选择公司列表传来的companyId
        Intent intent = this.getIntent();
        // The launching intent must carry extras, because getExtras() returns null when there are
        // none and this line would then throw.
        companyId = intent.getExtras().getString("companyId");


        //返回键
        relative_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCompanyBranchListActivity.this.finish();
            }
        });

        //获取分店列表
        GetCompanyBrachListRequest(companyId, keyWords, pageIndex, pageSize, Sid);
        //刷新
        initRefresh();
        //光标
        cursorVisible();
        //显示进度条
        showProgressDialog();

        //获取分店列表
        GetCompanyBrachListRequest(companyId, keyWords, pageIndex, pageSize, Sid);

        //搜索
        onSearchClick();

    }


    /**
     * Posts the five values as form body parameters with a 5000 ms connect timeout. The parameters
     * shadow the fields of the same names, so inside the callback keyWords is the value sent and
     * the field is the latest one typed.
     */
    private void GetCompanyBrachListRequest(String companyId, String keyWords, Integer pageIndex, Integer pageSize, String Sid) {
        RequestParams params = new RequestParams(BaseApplication.Url_GetCompanyBrachList);
        params.addBodyParameter("companyId", companyId);
        params.addBodyParameter("keyWords", keyWords);
        params.addBodyParameter("pageIndex", String.valueOf(pageIndex));
        params.addBodyParameter("pageSize", String.valueOf(pageSize));
        params.addBodyParameter("Sid", Sid);

        Log.e("companyId==", companyId);

        //设置超时时间
        params.setConnectTimeout(5000);
        // The post runs asynchronously, and onFinished follows whichever of onSuccess, onError or
        // onCancelled ran.
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.e("选择分店==", jsonObject.toString());
                // An answer for an earlier keyword that arrives late is dropped.
                if (!keyWords.equals(SelectCompanyBranchListActivity.this.keyWords)) {
                    return;
                }
                // Parsed with fastjson into the entity class; the list view changes only if the
                // code check below passes.
                selectCompanyBranchListData = JSON.parseObject(jsonObject.toString(), SelectCompanyBranchListData.class);
                // An error_code of -1 is the only value taken as success. Any other code shows the
                // server's reason as a toast and leaves the current list on screen.
                if (selectCompanyBranchListData.getError_code() == -1) {
                    selectCompanyBranchList = selectCompanyBranchListData.getResult();
                    initData();
                } else {
                    //提示消息
                    ToastUtil.showToast(getApplicationContext(), selectCompanyBranchListData.getReason());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failure is blamed on connectivity only when no network is reported; otherwise
                // the toast reports a timeout whatever the throwable was.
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
                // Runs on success, error and cancel alike, so the spinner and dialog close on
                // every path.
                Log.e("Finished==", "请求结束!");
                //请求结束,关闭刷新
                swipe_container.setRefreshing(false);
                //关闭进度条
                disMissProgressDialog();
            }
        });
    }

    /**
     * 搜索
     */
    private void onSearchClick() {
        // Enter hides the keyboard and then searches with the trimmed box text.
        edit_companyBranchSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter searches, so one press sends one request. Returning
                // false lets the EditText handle the key too.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏键盘
                    closeInputManger();
                    //调用搜索方法
                    search();
                }
                return false;
            }
        });
        //输入内容变化时按关键字重新请求
        edit_companyBranchSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Fires on each edit, so typing "abc" sends three requests with "a", "ab" and "abc".
            // If the answer for "ab" comes back after the field became "abc", the check in
            // onSuccess drops it.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //搜索关键字
                keyWords = edit_companyBranchSearch.getText().toString().trim();
                //获取分店列表
                GetCompanyBrachListRequest(companyId, keyWords, pageIndex, pageSize, Sid);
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
        keyWords = edit_companyBranchSearch.getText().toString().trim();
        //判断输入是否为空
        if (TextUtils.isEmpty(keyWords)) {
            // An empty or all-space entry trims to empty, shows this toast and sends nothing.
            ToastUtil.showToast(getApplicationContext(), "输入为空,请重新输入!");
        } else {
            // Because a non-null list means initData ran, getAdapter returns an adapter here for
            // the cast and notify.
            if (selectCompanyBranchList != null) {
                // Emptied in place before the request, and the list view told. initData replaces it
                // with the list from the response.
                selectCompanyBranchList.clear();
                ((BaseAdapter) lv_settlementMethod.getAdapter()).notifyDataSetChanged();
            }
            //获取分店列表
            GetCompanyBrachListRequest(companyId, keyWords, pageIndex, pageSize, Sid);
        }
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
                //获取分店列表
                GetCompanyBrachListRequest(companyId, keyWords, pageIndex, pageSize, Sid);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //显示分店结果
        lv_settlementMethod.setAdapter(new SelectCompanyBranchListAdapter(getApplicationContext(), selectCompanyBranchList, keyWords));
        //选择分店并回传
        lv_settlementMethod.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(SelectCompanyBranchListActivity.this, IssuedOrderActivity.class);//创建Intent,这个表示要跳转的Activity
                // Position i indexes selectCompanyBranchList directly, which holds because the
                // adapter was built over that same list.
                intent.putExtra("companyBranch", selectCompanyBranchList.get(i).getName());    //添加内容
                intent.putExtra("companyBranchId", selectCompanyBranchList.get(i).getID());    //添加内容
                intent.putExtra("companyBranchAddress", selectCompanyBranchList.get(i).getAddress());    //添加内容
                setResult(RESULT_OK, intent);                      //RESULT_OK为Activity系统常量，状态码为-1，
                // 表示此页面下的内容操作成功将data返回到上一页面，如果是用back返回过去的则不存在数据
                SelectCompanyBranchListActivity.this.finish();//结束当前的activity的生命周期
            }
        });

    }


    /**
     * 光标
     */
    private void cursorVisible() {
        final View decorView = getWindow().getDecorView();
        // Runs on every layout pass. Example: root height 2000 and visible bottom 1200 give 800
        // hidden, more than 500, so the cursor shows; a bottom of 1900 gives 100 and hides it.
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
                    edit_companyBranchSearch.setCursorVisible(true);//光标可见
                    Log.e("键盘弹出", "show-----" + rect.bottom + "----" + decorView.getRootView().getHeight());
                } else {
                    edit_companyBranchSearch.setCursorVisible(false);//光标不可见
                    Log.e("键盘隐藏", "hind-----" + rect.bottom + "----" + decorView.getRootView().getHeight());
                }
            }
        });
    }

    /**
     * 显示进度条
     */
    private void showProgressDialog() {
        // One dialog is reused across calls. Being cancelable, it can be closed with back while
        // the request keeps running.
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
        // Dismissing only when a dialog exists covers calls made before showProgressDialog ever
        // ran.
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
        // peekDecorView returns null when the window has no decor yet, and then the keyboard is
        // left as is.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManger.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
    }
}
