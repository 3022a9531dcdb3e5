/*
 * Shows a list of stock goods loaded from a server and lets the user set a quantity for each one,
 * keeping a cart that is shared through AppData.goodsList in step with the list rows. The first
 * load in onCreate, each text change, the Enter key and pull-to-refresh all build a
 * GetMateriaParams and pass it to GetStockGoodsListRequest. A successful answer replaces
 * selectGoodsDataList, and initData then copies cart quantities onto the rows with the same code.
 * Quantity changes from the list (add, remove, showInputDialog through hData) or from the cart
 * popup (plusGoodsNum, minusGoodsNum, showShoppingCarDialog) update both lists, remove entries
 * whose quantity is zero and recompute the totals shown. Back and settle both return RESULT_OK,
 * and settle only acts when the cart has entries.
 */
package com.velnora.yonyou.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.velnora.yonyou.R;
import com.velnora.yonyou.adapter.PopupDishAdapter;
import com.velnora.yonyou.adapter.SelectGoodsAdapter;
import com.velnora.yonyou.base.BaseActivity;
import com.velnora.yonyou.base.BaseApplication;
import com.velnora.yonyou.constant.AppData;
import com.velnora.yonyou.entity.GetMateriaData;
import com.velnora.yonyou.entity.GetMateriaParams;
import com.velnora.yonyou.entity.GoodsQueryData;
import com.velnora.yonyou.imp.ShopCartImp;
import com.velnora.yonyou.utils.DecimalFormatUtils;
import com.velnora.yonyou.utils.NetworkUtils;
import com.velnora.yonyou.utils.ToastUtil;
import com.velnora.yonyou.view.SelfDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 商品选择
 */
public class SelectGoodsActivity extends BaseActivity implements OnClickListener, ShopCartImp, PopupDishAdapter.GoodsNumListener {

    /**
     * Filled from the layout by its annotation. Its rows come from selectGoodsDataList through
     * selectGoodsAdapter, and tapping a row opens the quantity dialog for that position.
     */
    @ViewInject(R.id.lv_goodsList)
    private ListView lv_goodsList;
    /**
     * Holds the rows of the latest load. Positions passed to add, remove, hData and
     * showInputDialog are indexes into this list. A successful load assigns a new list here rather
     * than filling this one, so initData has to build a new adapter for it.
     */
    private List<GetMateriaData.DataBean> selectGoodsDataList = new ArrayList<>();
    /**
     * The last parsed server answer, kept only to read its success flag, message and rows.
     */
    private GetMateriaData selectGoodsData;
    /**
     * Rebuilt by every initData call. search, clear and hData call notifyDataSetChanged on it, so
     * it must exist before they run; the initData call in onCreate makes sure it does.
     */
    private SelectGoodsAdapter selectGoodsAdapter;
    @ViewInject(R.id.relative_back)
    private RelativeLayout relative_back;
    @ViewInject(R.id.img_shoppingCar)
    private ImageView img_shoppingCar;
    @ViewInject(R.id.shopping_cart_total_num)
    private TextView shopping_cart_total_num;
    @ViewInject(R.id.text_settleAccounts)
    private TextView text_settleAccounts;
    @ViewInject(R.id.text_shoppingCarPrice)
    private TextView text_shoppingCarPrice;
    @ViewInject(R.id.edit_goodsSearch)
    private EditText edit_goodsSearch;
    @ViewInject(R.id.swipe_container)
    private SwipeRefreshLayout swipe_container;
    /**
     * Both quantity dialogs use this one field, and each opening replaces it. runnableUi reads the
     * field when it runs, so it acts on the most recently opened dialog.
     */
    private SelfDialog selfDialog;
    private String Sid = "";
    private String keyWords = "";
    /**
     * pageIndex and pageSize are sent with every request and are not changed in this class, so
     * each load asks for the first page of at most 1000 rows.
     */
    private Integer pageIndex = 1;
    private Integer pageSize = 1000;
    private String companyId = "";
    private String storageId = "";
    private String companyBranchId = "";
    private ProgressDialog progressDialog = null;
    private SharedPreferences sp;
    /**
     * Posted to handler from a timer thread in showShoppingCarDialog, so the keyboard request runs
     * on the main thread.
     */
    Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            selfDialog.showKeyboard();
        }
    };
    /**
     * Chooses between adding to and subtracting from the current quantity in both input dialogs.
     * It starts as true and is not reassigned in this class.
     */
    private Boolean flag = true;
    /**
     * The number of distinct cart entries, which is the size of AppData.goodsList, not the sum of
     * quantities. Two entries with quantities 3 and 1 give 2. It is compared with 0 to decide
     * whether the cart popup and settle button respond.
     */
    private double shoppingAccount = 0;
    /**
     * Sum of getTotalPrice over all cart entries. It is recomputed from scratch every time the
     * totals are shown.
     */
    private double shoppingTotalPrice = 0;
    /**
     * The popup dialog and its views are created again on each showShoppingCar call. They are null
     * until the popup has been opened for the first time.
     */
    private Dialog dialog;
    private View inflate;
    private LinearLayout linearLayout;
    private LinearLayout clearLayout;
    private FrameLayout shopingcartLayout;
    private LinearLayout bottomLayout;
    private TextView totalPriceTextView;
    private TextView totalPriceNumTextView;
    private ListView shoppingCart_listView;
    /**
     * Null until the first popup. hData checks it for that reason. plusGoodsNum, minusGoodsNum and
     * showShoppingCarDialog are reached only from the popup, so it is set when they run.
     */
    private PopupDishAdapter dishAdapter;
    /**
     * orderType and HasOtherProduct are passed to the adapters unchanged. Here they stay an empty
     * string and null.
     */
    private String orderType = "";
    private Integer HasOtherProduct;
    /**
     * Created in onCreate, on the main thread. Runnables posted to it from timer threads run
     * there.
     */
    private Handler handler = null;

    /*判断是开始时间还是结束时间*/
    private String dstart = "";
    /**
     * dstart and dend are sent as empty strings in every request built here.
     */
    private String dend = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView runs before showTotalPrice because showTotalPrice writes to the badge,
        // price and button views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_goods);
        handler = new Handler();
        // Reflects any cart left in AppData.goodsList before this screen opened, before any goods
        // have loaded.
        showTotalPrice();
        // An empty list and its adapter until the first load, so the cart's plus, minus and clear
        // work before it arrives or when it fails.
        initData();
        onClickView();
        initRefresh();//下拉刷新
        cursorVisible(edit_goodsSearch);
        // The dialog is closed in the request's onFinished, whether the request succeeds, fails or
        // is cancelled.
        showProgressDialog();
        GetMateriaParams getMateriaParams = new GetMateriaParams();
        getMateriaParams.setDstart(dstart);
        getMateriaParams.setDend(dend);
        getMateriaParams.setPageIndex(pageIndex);
        getMateriaParams.setPageSize(pageSize);
        getMateriaParams.setCinvcode("");
        getMateriaParams.setCinvname("");
        // keyWords is still empty at this point, so the empty name sent here passes the
        // stale-answer check in onSuccess.
        GetStockGoodsListRequest(getMateriaParams);
        //点击搜索
        onSearchClick();
    }

    /**
     * 点击搜索
     */
    private void onSearchClick() {
        // Returning false lets the EditText go on handling the key as it normally would.
        edit_goodsSearch.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //按下回车键时隐藏软键盘并搜索
                // Only the key-down searches, so one press sends one request.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    closeInputManger();
                    //搜索功能函数
                    search();
                }
                return false;
            }
        });
        // Each text change sends a new request. keyWords is updated first, so only the answer for
        // the latest text is applied. For example, typing "ab" sends requests for "a" and then
        // "ab"; if the answer for "a" arrives after keyWords has become "ab", it is ignored.
        edit_goodsSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so the name sent and the value compared in onSuccess are both the
                // trimmed text.
                keyWords = edit_goodsSearch.getText().toString().trim();
                GetMateriaParams getMateriaParams = new GetMateriaParams();
                getMateriaParams.setDstart(dstart);
                getMateriaParams.setDend(dend);
                getMateriaParams.setPageIndex(pageIndex);
                getMateriaParams.setPageSize(pageSize);
                getMateriaParams.setCinvcode("");
                getMateriaParams.setCinvname(keyWords);
                GetStockGoodsListRequest(getMateriaParams);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /*搜索商品*/
    private void search() {
        // Reads the same trimmed text that the text watcher has already sent, so the Enter key
        // triggers a second request with the same name.
        keyWords = edit_goodsSearch.getText().toString().trim();
        // Empty text shows a toast and sends nothing, and the list keeps its rows.
        if (TextUtils.isEmpty(keyWords)) {
            ToastUtil.showToast(getApplicationContext(), "\u8f93\u5165\u4e3a\u7a7a,\u8bf7\u91cd\u65b0\u8f93\u5165!");
        } else {
            // The current rows are cleared, and the list view told, before the new request is sent.
            selectGoodsDataList.clear();
            selectGoodsAdapter.notifyDataSetChanged();
            GetMateriaParams getMateriaParams = new GetMateriaParams();
            getMateriaParams.setDstart(dstart);
            getMateriaParams.setDend(dend);
            getMateriaParams.setPageIndex(pageIndex);
            getMateriaParams.setPageSize(pageSize);
            getMateriaParams.setCinvcode("");
            getMateriaParams.setCinvname(keyWords);
            GetStockGoodsListRequest(getMateriaParams);
        }
    }

    /**
     * Sends the params as a JSON body to the inventory URL, with a five-second connect timeout. On
     * success it rebuilds the list, and on failure it only shows a toast, so the rows already
     * shown stay in place.
     */
    private void GetStockGoodsListRequest(GetMateriaParams getMateriaParams) {
        RequestParams params = new RequestParams(BaseApplication.url_getinventory);
        String json = new Gson().toJson(getMateriaParams);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        // Logs the full request body on every call.
        Log.e("getMateriaParams==", json);
        params.setConnectTimeout(5 * 1000);
        x.http().post(params, new CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e("\u9009\u62e9\u5546\u54c1==", result.toString());
                // An answer for an earlier keyword that arrives late is dropped.
                if (!getMateriaParams.getCinvname().equals(keyWords)) {
                    return;
                }
                // Parsed with fastjson into the response type. The request itself was built with
                // Gson.
                selectGoodsData = JSON.parseObject(result.toString(), GetMateriaData.class);
                // When the server reports failure, its message is shown and the current list and
                // cart stay as they are.
                if (selectGoodsData.isSuccess()) {
                    // The server's row list is used directly as the new backing list for the
                    // adapter.
                    selectGoodsDataList = selectGoodsData.getData();
                    initData();
                } else {
                    ToastUtil.showToast(getApplicationContext(), selectGoodsData.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // No network connection gets one toast. Any other error gets the second toast, and
                // the exception is only written to the log.
                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    ToastUtil.showToast(getApplicationContext(), "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u7a0d\u540e\u518d\u8bd5!");
                } else {
                    Log.e("error==", ex.toString());
                    ToastUtil.showToast(getApplicationContext(), "\u8bf7\u6c42\u8d85\u65f6!");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.e("Cancelled==", "\u8bf7\u6c42\u53d6\u6d88!");
            }

            @Override
            public void onFinished() {
                Log.e("Finished==", "\u8bf7\u6c42\u7ed3\u675f!");
                // Runs after success, error or cancel, so the refresh spinner and the loading
                // dialog are cleared in every case.
                swipe_container.setRefreshing(false);
                disMissProgressDialog();
            }
        });
    }

    private void onClickView() {
        relative_back.setOnClickListener(this);
        img_shoppingCar.setOnClickListener(this);
        text_settleAccounts.setOnClickListener(this);
    }

    /**
     * 下拉刷新
     */
    private void initRefresh() {
        swipe_container.setColorSchemeResources(android.R.color.holo_red_light);
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                keyWords = edit_goodsSearch.getText().toString().trim();
                GetMateriaParams getMateriaParams = new GetMateriaParams();
                getMateriaParams.setDstart(dstart);
                getMateriaParams.setDend(dend);
                getMateriaParams.setPageIndex(pageIndex);
                getMateriaParams.setPageSize(pageSize);
                getMateriaParams.setCinvcode("");
                getMateriaParams.setCinvname(keyWords);
                GetStockGoodsListRequest(getMateriaParams);
            }
        });
    }

    /**
     * For each row it looks through the whole cart for entries with the same code, so the work is
     * rows times cart entries. If several cart entries match, the last one wins. Rows with no
     * match keep the quantity they were parsed with. A new adapter and click listener are
     * installed each time.
     */
    private void initData() {
        //在线购物车
        for (GetMateriaData.DataBean selData : selectGoodsDataList) {
            for (GoodsQueryData item : AppData.goodsList) {
                //商品编码相同
                if (selData.getCinvcode().equals(item.getGoodsId())) {
                    selData.setGoodsNum(item.getGoodsNum());
                }
            }
        }
        selectGoodsAdapter = new SelectGoodsAdapter(this, selectGoodsDataList, keyWords, HasOtherProduct, orderType);
        selectGoodsAdapter.setShopCartImp(this);
        lv_goodsList.setAdapter(selectGoodsAdapter);
        //点击商品行输入数量
        lv_goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row index in selectGoodsDataList, which the adapter is built on.
                showInputDialog(position);
            }
        });
    }

    //最新添加的商品放入离线购物车
    private void settingData(GetMateriaData.DataBean dish){
        // Writes one row's quantity into the shared cart. Every cart entry with the row's code
        // gets its fields overwritten. If none matches, a new entry is added only when the
        // quantity is above 0. Last, every entry with quantity 0 is removed.
        int i;
        Boolean isOut=false;
        for (i=0;i<AppData.goodsList.size();i++){
            if (AppData.goodsList.get(i).getGoodsId().equals(dish.getCinvcode())){
                AppData.goodsList.get(i).setCode(dish.getCinvcode());
                AppData.goodsList.get(i).setGoodsNum(dish.getGoodsNum());
                AppData.goodsList.get(i).setPrice(dish.getIinvsprice());
                AppData.goodsList.get(i).setGoodsName(dish.getCinvname());
                AppData.goodsList.get(i).setSpecification(dish.getCinvstd());
                isOut=true;
            }
        }
        // A row set to 0 that is not yet in the cart is never added, so the cart holds no new zero
        // entries.
        if (!isOut){
            if (dish.getGoodsNum()>0){
                GoodsQueryData data = new GoodsQueryData();
                data.setGoodsId(dish.getCinvcode());
                data.setCode(dish.getCinvcode());
                data.setGoodsNum(dish.getGoodsNum());
                data.setGoodsName(dish.getCinvname());
                data.setPrice(dish.getIinvsprice());
                data.setSpecification(dish.getCinvstd());
                AppData.goodsList.add(data);
            }
        }
        // After each removal the index steps back one, so the entry that moves into the freed slot
        // is still checked. For [A:0, B:0], A is removed, i goes to -1 and then 0, and B is
        // removed as well.
        for (i=0;i<AppData.goodsList.size();i++){
            if (AppData.goodsList.get(i).getGoodsNum()==0){
                AppData.goodsList.remove(i);
                i-=1;
            }
        }
    }

    /**
     * 手动输入商品数量
     */
    public void showInputDialog(final Integer i) {
        // i is a row index in selectGoodsDataList. The typed amount is added to or subtracted from
        // the current quantity rather than replacing it: with 2 in the row, typing 3 gives 5 when
        // adding.
        selfDialog = new SelfDialog(this);
        final Timer timer = new Timer();
        selfDialog.setYesOnclickListener("\u786e\u5b9a", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                if (flag) {//加号
                    // Empty input shows a toast and keeps the dialog open.
                    if (!"".equals(selfDialog.getEdit_goodsNum().getText().toString())) {
                        // parseDouble runs before the zero check, so text that is not a number
                        // throws at this point.
                        double plusCount = selectGoodsDataList.get(i).getGoodsNum() + Double.parseDouble(selfDialog.getEdit_goodsNum().getText().toString());
                        // The text is compared with "0" literally, so only that exact input is
                        // turned away and the dialog stays open.
                        if ("0".equals(selfDialog.getEdit_goodsNum().getText().toString())) {
                            ToastUtil.showToast(getApplicationContext(), "\u8f93\u5165\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165!");
                        } else {
                            hData(i, plusCount);
                            selfDialog.dismiss();
                        }
                    } else {
                        ToastUtil.showToast(getApplicationContext(), "\u8bf7\u8f93\u5165\u5546\u54c1\u6570\u91cf!");
                    }
                } else {//减号
                    if (!"".equals(selfDialog.getEdit_goodsNum().getText().toString())) {
                        double minusCount = selectGoodsDataList.get(i).getGoodsNum() - Double.parseDouble(selfDialog.getEdit_goodsNum()
                                .getText().toString());
                        // Subtracting more than the quantity clamps the result to 0. For example,
                        // 2 minus 5 becomes 0, and hData then removes the row's cart entry through
                        // settingData.
                        if (minusCount < 0) {
                            minusCount = 0;
                        }
                        if ("0".equals(selfDialog.getEdit_goodsNum().getText().toString())) {
                            ToastUtil.showToast(getApplicationContext(), "\u8f93\u5165\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165!");
                        } else {
                            hData(i, minusCount);
                            selfDialog.dismiss();
                        }
                    } else {
                        ToastUtil.showToast(getApplicationContext(), "\u8bf7\u8f93\u5165\u5546\u54c1\u6570\u91cf!");
                    }
                }
            }
        });
        selfDialog.setNoOnclickListener("\u53d6\u6d88", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });
        selfDialog.show();
        // The keyboard request is delayed 100 ms after show() and runs in a TimerTask on the
        // Timer's own thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //弹出键盘
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        selfDialog.showKeyboard();
                        // The timer's thread ends with its one task.
                        timer.cancel();
                    }
                }, 100);
            }
        });
    }

    /**
     * Sets the row's quantity, copies it into the cart, refreshes the list and, once the popup has
     * existed, the popup too. It then recomputes the totals from the cart. Callers pass an amount
     * already clamped at 0.
     */
    private void hData(Integer position, double count) {
        selectGoodsDataList.get(position).setGoodsNum(count);
        settingData(selectGoodsDataList.get(position));
        selectGoodsAdapter.notifyDataSetChanged();
        // Only set after the cart popup has been opened once; before that the popup's text views
        // do not exist.
        if (dishAdapter != null) {
            dishAdapter.notifyDataSetChanged();
            showShoppingCarTotalPrice();
        }
        shoppingTotalPrice = 0;
        // The count is the number of entries, so changing an existing entry's quantity leaves it
        // unchanged.
        shoppingAccount = AppData.goodsList.size();
        Log.e("", AppData.goodsList.size() + "");
        for (GoodsQueryData item : AppData.goodsList) {
            shoppingTotalPrice += item.getTotalPrice();
        }
        // showTotalPrice recomputes the same count and total again, and also updates the badge,
        // price and button colours.
        showTotalPrice();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The Intent carries no extras. The cart reaches the caller only through the shared
            // AppData.goodsList.
            case R.id.relative_back://回退到订货填写页面
                Intent intent = new Intent(this, IssuedOrderActivity.class);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.img_shoppingCar:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The popup opens only when the cart has at least one entry. Tapping the
                        // cart icon while it is empty does nothing.
                        if (AppData.goodsList != null && shoppingAccount > 0) {
                            showShoppingCar();
                        }

                    }
                });

                break;
            case R.id.text_settleAccounts:
                submitOrder();
                break;
        }
    }

    /**
     * Returns the same result as the back button, but only when the cart is not empty; otherwise
     * the tap is ignored.
     */
    private void submitOrder() {
        if (shoppingAccount > 0) {
            Intent intent = new Intent(this, IssuedOrderActivity.class);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 监听键盘是否弹出
     */
    private void cursorVisible(final EditText editText) {
        // On each layout pass, the height below the visible frame is compared with a quarter of
        // the root view's height. For example, with a root 1920 high and a visible bottom at 1100,
        // the hidden part is 820, which is more than 480, so the cursor is shown. With the bottom
        // at 1920 the hidden part is 0 and the cursor is hidden.
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                //获取不可见区域的高度
                int mainInvisibleHeight = decorView.getRootView().getHeight() - rect.bottom;
                int screenHeight = decorView.getRootView().getHeight();
                //若超过1/4为软键盘弹起
                if (mainInvisibleHeight > screenHeight / 4) {
                    editText.setCursorVisible(true);
                    Log.i("\u952e\u76d8\u5f39\u51fa", "show" + "-----" + rect.bottom + "----" + decorView.getRootView().getHeight());
                } else {
                    editText.setCursorVisible(false);
                    Log.i("\u952e\u76d8\u9690\u85cf", "hind" + "-----" + rect.bottom + "----" + decorView.getRootView().getHeight());
                }
            }
        });
    }

    /**
     * 显示加载对话框
     */
    private void showProgressDialog() {
        // The dialog object is created once and reused, and its settings are applied again on
        // every call.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(SelectGoodsActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        // Cancelable, so the user can close it while the request keeps running; onFinished then
        // dismisses a dialog that is no longer showing.
        progressDialog.setCancelable(true);
        progressDialog.setMessage("\u6570\u636e\u52a0\u8f7d\u4e2d...");
        progressDialog.show();
    }

    /**
     * 取消加载对话框
     */
    private void disMissProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request still running would dismiss the dialog after its window is gone.
        disMissProgressDialog();
    }

    /*隐藏软键盘*/
    private void closeInputManger() {
        // peekDecorView gives null when the window has no decor yet, and in that case nothing is
        // hidden.
        View v = getWindow().peekDecorView();
        if (v != null) {
            InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManger.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    //显示购物车商品总数和金额
    private void showTotalPrice() {
        // Same sums as hData, but it also switches the cart icon and settle button between two
        // looks. For example, entries with totals 12.5 and 7.5 show 20 through formatDecimal and a
        // badge of 2.
        if (AppData.goodsList.size() > 0) {
            shoppingAccount = AppData.goodsList.size();
            shoppingTotalPrice = 0;
            for (GoodsQueryData item : AppData.goodsList) {
                shoppingTotalPrice += item.getTotalPrice();
            }
            text_shoppingCarPrice.setVisibility(View.VISIBLE);
            text_shoppingCarPrice.setText("\uffe5 " + DecimalFormatUtils.formatDecimal(shoppingTotalPrice));
            shopping_cart_total_num.setVisibility(View.VISIBLE);
            // The count is a double, so it is cast to int to keep a decimal point out of the
            // badge.
            shopping_cart_total_num.setText("" + (int) shoppingAccount);
            img_shoppingCar.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.mipmap.icon_shopping_car_r));
            text_settleAccounts.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.color.colorRed));
        } else {
            // An empty cart resets both totals to 0. This 0 is what makes clear and the popup
            // handlers close the popup.
            shoppingTotalPrice = 0;
            shoppingAccount = 0;
            text_shoppingCarPrice.setVisibility(View.GONE);
            shopping_cart_total_num.setVisibility(View.GONE);
            img_shoppingCar.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.mipmap.icon_shopping_car_g));
            text_settleAccounts.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.color.colorGray));
        }
    }

    /**
     * 购物车弹框显示
     */
    public void showShoppingCar() {
        // The dialog and its views are built anew on every call. The popup adapter is given
        // AppData.goodsList itself, so popup positions are cart indexes and removals appear after
        // notifyDataSetChanged.
        dialog = new Dialog(SelectGoodsActivity.this, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(SelectGoodsActivity.this).inflate(R.layout.cart_popupview, null);
        linearLayout = (LinearLayout) inflate.findViewById(R.id.linearlayout);
        clearLayout = (LinearLayout) inflate.findViewById(R.id.clear_layout);
        shopingcartLayout = (FrameLayout) inflate.findViewById(R.id.shopping_cart_layout);
        bottomLayout = (LinearLayout) inflate.findViewById(R.id.shopping_cart_bottom);
        totalPriceTextView = (TextView) inflate.findViewById(R.id.shopping_cart_total_tv);
        totalPriceNumTextView = (TextView) inflate.findViewById(R.id.shopping_cart_total_num);
        shoppingCart_listView = (ListView) inflate.findViewById(R.id.shoppingCart_listView);
        //购物车适配器
        dishAdapter = new PopupDishAdapter(getApplicationContext(), AppData.goodsList, orderType);
        dishAdapter.setmOnGoodsNumListener(this);
        shoppingCart_listView.setAdapter(dishAdapter);
        //点击购物车行输入数量
        shoppingCart_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is an index into AppData.goodsList, not into the goods list.
                showShoppingCarDialog(position);
            }
        });
        // Must come after the total views have been found above, because it writes to them.
        showShoppingCarTotalPrice();
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        //宽度填满全屏
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.BOTTOM;
        // Dims the screen behind the sheet by half, while the sheet is pinned to the bottom at
        // full width.
        p.dimAmount = 0.5f;
        dialogWindow.setAttributes(p);
        dialog.show();
        // Taps on the outer area or the bottom bar only close the popup; the cart stays unchanged.
        shopingcartLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bottomLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        clearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clear(dialog);
            }
        });
    }

    /**
     * 清空购物车
     */
    public void clear(Dialog dialog) {
        // Empties the shared cart and sets every loaded row to 0, so the list and the badge both
        // show nothing selected.
        AppData.goodsList.clear();
        // For the now empty cart this sets shoppingAccount to 0, so the check below closes the
        // popup.
        showTotalPrice();
        for (GetMateriaData.DataBean item : selectGoodsDataList) {
            item.setGoodsNum(0);
        }
        selectGoodsAdapter.notifyDataSetChanged();
        if (shoppingAccount == 0) {
            dialog.dismiss();
        }
    }

    /**
     * 展示商品总数和总金额
     */
    private void showShoppingCarTotalPrice() {
        // Same sums as showTotalPrice, but written to the popup's own total views, which exist
        // only once showShoppingCar has run.
        if (AppData.goodsList.size() > 0) {
            shoppingAccount = AppData.goodsList.size();
            shoppingTotalPrice = 0;
            for (GoodsQueryData item : AppData.goodsList) {
                shoppingTotalPrice += item.getTotalPrice();
            }
            totalPriceTextView.setVisibility(View.VISIBLE);
            totalPriceTextView.setText("\uffe5 " + DecimalFormatUtils.formatDecimal(shoppingTotalPrice));
            totalPriceNumTextView.setVisibility(View.VISIBLE);
            totalPriceNumTextView.setText("" + (int) shoppingAccount);
        } else {
            shoppingTotalPrice = 0;
            shoppingAccount = 0;
            totalPriceTextView.setVisibility(View.GONE);
            totalPriceNumTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 加
     */
    @Override
    public void plusGoodsNum(Integer i) {
        // i is an index into AppData.goodsList. The entry goes up by one, and then every loaded
        // row with a matching code receives the new quantity.
        double plusCount = AppData.goodsList.get(i).getGoodsNum();
        AppData.goodsList.get(i).setGoodsNum(plusCount + 1);
        for (GetMateriaData.DataBean selData : selectGoodsDataList) {
            for (GoodsQueryData item : AppData.goodsList) {
                //商品编码相同
                if (selData.getCinvcode().equals(item.getGoodsId())) {
                    selData.setGoodsNum(item.getGoodsNum());
                }
            }
        }
        selectGoodsAdapter.notifyDataSetChanged();
        dishAdapter.notifyDataSetChanged();
        showShoppingCarTotalPrice();
        showTotalPrice();
        // Adding never empties the cart, so this check does not close the popup here.
        if (shoppingAccount == 0) {
            dialog.dismiss();
        }
        showShoppingCarTotalPrice();
    }

    /**
     * 减
     */
    @Override
    public void minusGoodsNum(Integer i) {
        // Lowers the entry by one, clamped at 0. Rows are updated before zero entries are removed.
        // The row loop only changes rows that still have a cart match, so a row going from 1 to 0
        // gets its 0 only because the entry is still present at that point.
        double minusCount = AppData.goodsList.get(i).getGoodsNum();
        minusCount -= 1;
        if (minusCount < 0) {
            minusCount = 0;
        }
        AppData.goodsList.get(i).setGoodsNum(minusCount);
        for (GetMateriaData.DataBean selData : selectGoodsDataList) {
            for (GoodsQueryData item : AppData.goodsList) {
                //商品编码相同
                if (selData.getCinvcode().equals(item.getGoodsId())) {
                    selData.setGoodsNum(item.getGoodsNum());
                }
            }
        }
        // Steps back after each removal so that the next entry is not skipped.
        for (int j = 0; j < AppData.goodsList.size(); j++) {
            if (AppData.goodsList.get(j).getGoodsNum()==0){
                AppData.goodsList.remove(j);
                j-=1;
            }
        }

        selectGoodsAdapter.notifyDataSetChanged();
        dishAdapter.notifyDataSetChanged();
        showShoppingCarTotalPrice();
        showTotalPrice();
        // Removing the last entry leaves the cart empty, which sets shoppingAccount to 0 and
        // closes the popup.
        if (shoppingAccount == 0) {
            dialog.dismiss();
        }
        showShoppingCarTotalPrice();
    }

    /**
     * i is a row index. hData already refreshes the totals, and showTotalPrice runs them once
     * more.
     */
    @Override
    public void add(int i) {
        double plusCount = selectGoodsDataList.get(i).getGoodsNum() + 1;
        hData(i, plusCount);
        showTotalPrice();
    }

    @Override
    public void remove(int i) {
        // A row already at 0 stays at 0, and settingData removes any cart entry for it.
        double minusCount = selectGoodsDataList.get(i).getGoodsNum() - 1;
        if (minusCount < 0) {
            minusCount = 0;
        }
        hData(i, minusCount);
        showTotalPrice();
    }

    /**
     * 购物车中自定义数量
     */
    public void showShoppingCarDialog(final Integer i) {
        // i is an index into AppData.goodsList. The same input rules apply as in showInputDialog,
        // including adding to or subtracting from the current quantity, turning away empty text
        // and "0", and clamping at 0.
        selfDialog = new SelfDialog(this);
        final Timer timer = new Timer();
        selfDialog.setYesOnclickListener("\u786e\u5b9a", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                if (flag) {//加1
                    if (!"".equals(selfDialog.getEdit_goodsNum().getText().toString())) {
                        // As in the list dialog, parseDouble runs before the zero check, so text
                        // that is not a number throws here.
                        double plusCount = AppData.goodsList.get(i).getGoodsNum() + Double.parseDouble(selfDialog.getEdit_goodsNum().getText().toString());
                        if ("0".equals(selfDialog.getEdit_goodsNum().getText().toString())) {
                            ToastUtil.showToast(getApplicationContext(), "\u8f93\u5165\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165!");
                        } else {
                            AppData.goodsList.get(i).setGoodsNum(plusCount);
                            for (GetMateriaData.DataBean selData : selectGoodsDataList) {
                                for (GoodsQueryData item : AppData.goodsList) {
                                    //商品编码相同
                                    if (selData.getCinvcode().equals(item.getGoodsId())) {
                                        selData.setGoodsNum(item.getGoodsNum());
                                    }
                                }
                            }
                            selectGoodsAdapter.notifyDataSetChanged();
                            dishAdapter.notifyDataSetChanged();
                            showShoppingCarTotalPrice();
                            showTotalPrice();
                            selfDialog.dismiss();
                            // shoppingAccount is set again by the two total calls just above.
                            if (shoppingAccount == 0) {
                                dialog.dismiss();
                            }
                        }
                    } else {
                        ToastUtil.showToast(getApplicationContext(), "\u8bf7\u8f93\u5165\u5546\u54c1\u6570\u91cf!");
                    }
                } else {//减1
                    if (!"".equals(selfDialog.getEdit_goodsNum().getText().toString())) {
                        double minusCount = AppData.goodsList.get(i).getGoodsNum() - Double.parseDouble(selfDialog.getEdit_goodsNum().getText().toString());
                        if (minusCount < 0) {
                            minusCount = 0;
                        }
                        if ("0".equals(selfDialog.getEdit_goodsNum().getText().toString())) {
                            ToastUtil.showToast(getApplicationContext(), "\u8f93\u5165\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165!");
                        } else {
                            // Rows are copied from the cart before zero entries are removed, so a
                            // row brought down to 0 receives that 0.
                            AppData.goodsList.get(i).setGoodsNum(minusCount);
                            for (GetMateriaData.DataBean selData : selectGoodsDataList) {
                                for (GoodsQueryData item : AppData.goodsList) {
                                    //商品编码相同
                                    if (selData.getCinvcode().equals(item.getGoodsId())) {
                                        selData.setGoodsNum(item.getGoodsNum());
                                    }
                                }
                            }
                            //数量为0的商品移除
                            for (int j=0;j<AppData.goodsList.size();j++){
                                if (AppData.goodsList.get(j).getGoodsNum()==0){
                                    AppData.goodsList.remove(j);
                                    j-=1;
                                }
                            }
                            selectGoodsAdapter.notifyDataSetChanged();
                            dishAdapter.notifyDataSetChanged();
                            showShoppingCarTotalPrice();
                            showTotalPrice();
                            selfDialog.dismiss();
                            // When the subtraction emptied the cart, both the input dialog and the
                            // popup close.
                            if (shoppingAccount == 0) {
                                dialog.dismiss();
                            }
                        }
                    } else {
                        ToastUtil.showToast(getApplicationContext(), "\u8bf7\u8f93\u5165\u5546\u54c1\u6570\u91cf!");
                    }
                }
            }
        });
        selfDialog.setNoOnclickListener("\u53d6\u6d88", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });

        selfDialog.show();

        // A new thread only schedules the TimerTask. After 100 ms the task posts runnableUi to
        // handler, so showKeyboard runs on the main thread on the current selfDialog.
        new Thread(){
            @Override
            public void run() {
                //弹出键盘
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(runnableUi);
                        // The timer's thread ends with its one task.
                        timer.cancel();
                    }
                }, 100);
            }
        }.start();
    }

}
