/*
 * Shows the branches of the company whose "companyId" arrives in the starting intent, loaded by a
 * POST that also sends the stored "Sid", a search keyword, a page index and a page size. Every
 * load goes through GetCompanyBrachListRequest. A reply with error_code -1 is turned into a new
 * list adapter by initData, and any other code shows the server's reason. Loads start at creation,
 * on pull-to-refresh, on each text change and on Enter. The keyWords field is shared state: the
 * text watcher and search() write it, and the callback compares against it. A layout listener
 * shows the search cursor only while the soft keyboard appears to be open.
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

public class ShowCompanyBranchListActivity extends BaseActivity {

    @ViewInject(R.id.relative_back)
    private RelativeLayout relative_back;

    @ViewInject(R.id.edit_companyBranchSearch)
    private EditText edit_companyBranchSearch;

    @ViewInject(R.id.swipe_container)
    private SwipeRefreshLayout swipe_container;
    @ViewInject(R.id.lv_settlementMethod)
    private ListView lv_settlementMethod;

    /**
     * Replaced as a whole on each successful reply and null until the first one, which search()
     * checks before clearing it.
     */
    private List<SelectCompanyBranchListData.ResultBean> selectCompanyBranchList;
    private SelectCompanyBranchListData selectCompanyBranchListData;
    private SharedPreferences sp;

    private String keyWords = "";               //搜索关键字
    /**
     * pageIndex is never changed here, so every request asks for the first page, of up to 1000
     * entries.
     */
    private Integer pageIndex = 1;              //页码
    private Integer pageSize = 1000;            //每页数量
    private String Sid = "";
    private String companyId = "";

    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_company_branch_list);

        //读取Sid
        sp = getSharedPreferences("LoginData", MODE_PRIVATE);
        // Null when no "Sid" was saved under "LoginData".
        Sid = sp.getString("Sid", null);

        // getExtras() returns null when the intent carries no extras, so the caller must supply
        // "companyId" or this line throws.
        companyId = getIntent().getExtras().getString("companyId");       //获取传过来的值

        relative_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        GetCompanyBrachListRequest(companyId, keyWords, pageIndex, pageSize, Sid);      //数据加载
        initRefresh();
        cursorVisible();

        // The dialog is shown before the request, and onFinished dismisses it.
        showProgressDialog();
        GetCompanyBrachListRequest(companyId, keyWords, pageIndex, pageSize, Sid);
        onSearchClick();
    }

    //GetCompanyBrachListRequest接口请求
    private void GetCompanyBrachListRequest(String companyId, String keyWords, Integer pageIndex,
                                            Integer pageSize, String Sid) {
        RequestParams params = new RequestParams(BaseApplication.Url_GetCompanyBrachList);

        params.addBodyParameter("companyId", companyId);
        params.addBodyParameter("keyWords", keyWords);
        params.addBodyParameter("pageIndex", String.valueOf(pageIndex));
        params.addBodyParameter("pageSize", String.valueOf(pageSize));
        params.addBodyParameter("Sid", Sid);

        Log.e("companyId==", companyId);

        // Connecting for longer than 5000 ms fails the request and ends in onError.
        params.setConnectTimeout(5000);
        //post请求
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.e("选择分店==", jsonObject.toString());
                // An answer for an earlier keyword that arrives late is dropped.
                if (!keyWords.equals(ShowCompanyBranchListActivity.this.keyWords)) {
                    return;
                }
                // The reply is turned back into text and parsed by fastjson into the entity class.
                selectCompanyBranchListData = JSON.parseObject(jsonObject.toString(), SelectCompanyBranchListData.class);

                // Only -1 counts as success; any other code shows the server's reason and leaves
                // the current list as it is.
                if (selectCompanyBranchListData.getError_code() == -1) {

                    selectCompanyBranchList = selectCompanyBranchListData.getResult();
                    initData();
                } else {
                    ToastUtil.showToast(getApplicationContext(), selectCompanyBranchListData.getReason());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // With no network the user is told the connection failed; any other error, not
                // only a timeout, shows the timeout message.
                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    ToastUtil.showToast(getApplicationContext(), "网络连接失败,请稍后再试!");
                } else {
                    Log.e("error==", throwable.toString());
                    ToastUtil.showToast(getApplicationContext(), "请求超时!");
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
                Log.e("Cancelled==", "请求取消!");
            }

            @Override
            public void onFinished() {
                Log.e("Finished==", "请求结束!");

                // xUtils calls onFinished after success, error or cancel, so the swipe spinner and
                // the dialog are cleared in every case.
                swipe_container.setRefreshing(false);
                disMissProgressDialog();
            }
        });
    }

    //搜索框回车搜索或输入时搜索
    private void onSearchClick() {
        edit_companyBranchSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter searches, so one press sends one request. Returning
                // false lets the EditText still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    closeInputManger();
                    search();
                }
                return false;
            }
        });

        edit_companyBranchSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike search(), this path does not reject an empty field, so clearing the text
                // also sends a request with an empty keyword.
                keyWords = edit_companyBranchSearch.getText().toString().trim();
                GetCompanyBrachListRequest(companyId, keyWords, pageIndex, pageSize, Sid);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //搜索
    private void search() {
        keyWords = edit_companyBranchSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyWords)) {
            ToastUtil.showToast(getApplicationContext(), "输入为空,请重新输入!");
        } else {
            // The list is non-null only after initData has set an adapter, so the cast adapter
            // exists; clearing it empties the rows while the new request runs.
            if (selectCompanyBranchList != null) {
                selectCompanyBranchList.clear();
                ((BaseAdapter) lv_settlementMethod.getAdapter()).notifyDataSetChanged();
            }
            showProgressDialog();
            GetCompanyBrachListRequest(companyId, keyWords, pageIndex, pageSize, Sid);
        }
    }

    //下拉刷新
    private void initRefresh() {
        //下拉刷新
        swipe_container.setColorSchemeResources(android.R.color.holo_red_light);
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reuses the current keyword and shows no progress dialog; onFinished
                // stops the spinner.
                GetCompanyBrachListRequest(companyId, keyWords, pageIndex, pageSize, Sid);
            }
        });
    }

    //初始化数据
    private void initData() {
        lv_settlementMethod.setAdapter(new SelectCompanyBranchListAdapter(getApplicationContext(), selectCompanyBranchList, keyWords));
    }

    //输入了返回按钮收起键盘时隐藏光标
    private void cursorVisible() {
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Example: with a root height of 1920 and rect.bottom at 1100, the hidden height
                // is 820, which is above 1920 / 4 = 480, so the keyboard counts as shown; with
                // rect.bottom at 1920 it is 0, so it counts as hidden.
                Rect rect = new Rect();
                //获取root在窗体的可视区域
                decorView.getWindowVisibleDisplayFrame(rect);
                //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = decorView.getRootView().getHeight() - rect.bottom;
                //获取屏幕的高度
                int screenHeight = decorView.getRootView().getHeight();
                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                if (rootInvisibleHeight > screenHeight / 4) {
                    edit_companyBranchSearch.setCursorVisible(true);
                    Log.e("键盘弹出", "show-----" + rect.bottom + "----" + decorView.getRootView().getHeight());
                } else {
                    edit_companyBranchSearch.setCursorVisible(false);
                    Log.e("键盘隐藏", "hind-----" + rect.bottom + "----" + decorView.getRootView().getHeight());
                }
            }
        });
    }

    //显示ProgressDialog
    private void showProgressDialog() {
        // One dialog is created lazily and then reused for every load.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        // Cancelable lets the back key close the dialog, but the request keeps running.
        progressDialog.setCancelable(true);
        progressDialog.setMessage("数据加载中...");
        progressDialog.show();
    }

    //隐藏ProgressDialog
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

    //关闭软键盘
    private void closeInputManger() {
        // peekDecorView returns null while the window has no decor view yet, and then there is no
        // keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {//隐藏输入法
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
