/*
 * Reads the saved session id from the "LoginData" preferences and posts it to two endpoints, one
 * for the month's order total and one for its sales total. The same pair of posts runs on open, on
 * a pull-to-refresh and on the "RefreshData" EventBus message. Each reply is parsed with fastjson.
 * An error code of -1 puts the formatted amount in its label, and any other code shows the
 * server's reason as a toast. A layout listener shows the search cursor only while the keyboard
 * covers over a quarter of the window, and the back key needs two presses within two seconds to
 * close the screen.
 */
package com.velnora.yonyou.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.velnora.yonyou.R;
import com.velnora.yonyou.base.BaseActivity;
import com.velnora.yonyou.base.BaseApplication;
import com.velnora.yonyou.entity.GetOrderTotalData;
import com.velnora.yonyou.entity.GetSaleTotalData;
import com.velnora.yonyou.utils.DecimalFormatUtils;
import com.velnora.yonyou.utils.NetworkUtils;
import com.velnora.yonyou.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Home screen: seven image buttons open the feature screens, and two labels show the monthly
 * totals, requested on open, on pull-to-refresh and on the "RefreshData" event. The activity
 * receives EventBus String events only while it is registered.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy, so any code reading it sees null before the screen
     * is created and after it is destroyed.
     */
    public static MainActivity mainActivity;

    @ViewInject(R.id.editText_search)
    private EditText editText_search;
    @ViewInject(R.id.text_search)
    private TextView text_search;
    @ViewInject(R.id.img_xddd)
    private ImageView img_xddd;
    @ViewInject(R.id.img_ddsh)
    private ImageView img_ddsh;
    @ViewInject(R.id.img_kcgl)
    private ImageView img_kcgl;
    @ViewInject(R.id.img_spcx)
    private ImageView img_spcx;
    @ViewInject(R.id.img_khcx)
    private ImageView img_khcx;
    @ViewInject(R.id.img_lsdd)
    private ImageView img_lsdd;
    @ViewInject(R.id.img_loginOut)
    private ImageView img_loginOut;

    @ViewInject(R.id.swipe_container)
    private SwipeRefreshLayout swipe_container;// 刷新布局
    @ViewInject(R.id.text_OrderTotal)
    private TextView text_OrderTotal;
    @ViewInject(R.id.text_SaleTotal)
    private TextView text_SaleTotal;

    private SharedPreferences sp;
    /**
     * Stays null when no "Sid" was saved, and that null is then what both requests pass on as
     * their body parameter.
     */
    private String Sid = "";
    private GetOrderTotalData getOrderTotalData;
    private GetSaleTotalData getSaleTotalData;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press is always far more than two seconds after it and only shows the toast.
     */
    private double tempTime;// 上次按返回键的时间
    /**
     * Handed to the status bar helper as the view to offset under the translucent status bar.
     */
    private View mViewNeedOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Registered before any request is started, so a "RefreshData" message can reach onMessage
        // for the whole life of the screen until onDestroy unregisters it.
        EventBus.getDefault().register(this);

        sp = getSharedPreferences("LoginData", MODE_PRIVATE);
        // Read before initRefresh and the first two requests, because every later request reuses
        // this stored value rather than reading preferences again.
        Sid = sp.getString("Sid", null);
        mainActivity = MainActivity.this;

        mViewNeedOffset = findViewById(R.id.view_need_offset);
        // 设置沉浸式状态栏
        StatusBarUtil.setTranslucentForImageView(this, 0, mViewNeedOffset);

        //onClickListener
        onClickListener();
        //光标监听
        cursorVisible();
        //初始化刷新
        initRefresh();
        // Both totals are requested at once and independently. Each request clears the refresh
        // spinner in its onFinished, so the spinner stops as soon as whichever reply ends first.
        GetOrderTotalRequest(Sid);
        GetSaleTotalRequest(Sid);
    }

    private void initRefresh() {
        //下拉刷新
        swipe_container.setColorSchemeResources(android.R.color.holo_red_light);
        // A pull sends both requests again with the same stored session id. The spinner is not
        // cleared here but in each request's onFinished.
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GetOrderTotalRequest(Sid);
                GetSaleTotalRequest(Sid);
            }
        });
    }

    /**
     * 发起获取本月订单总额请求
     */
    private void GetOrderTotalRequest(String sid) {
        // POST body carries only the session id, and the connect timeout is 5 × 1000 = 5000 ms.
        RequestParams params = new RequestParams(BaseApplication.Url_GetOrderTotal);
        params.addBodyParameter("Sid", sid);
        params.setConnectTimeout(5 * 1000);
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e("本月订单金额==", result.toString());
                // The JSONObject is turned back into a string and reparsed into the entity class.
                // An error_code of -1 is the success branch that fills the label, and any other
                // code shows the server's reason text instead.
                getOrderTotalData = JSON.parseObject(result.toString(), GetOrderTotalData.class);
                if (getOrderTotalData.getError_code() == -1) {
                    text_OrderTotal.setText(DecimalFormatUtils.formatDecimal(getOrderTotalData.getResult()));
                } else {
                    ToastUtil.showToast(getApplicationContext(), getOrderTotalData.getReason());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 网络连接失败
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
                // Runs after success, error or cancellation, so the spinner is cleared whatever
                // the outcome.
                swipe_container.setRefreshing(false);
            }
        });
    }

    /**
     * 发起获取本月销售总额请求
     */
    private void GetSaleTotalRequest(String sid) {
        // Same flow as the order-total request, but with the sales-total URL, entity and label.
        RequestParams params = new RequestParams(BaseApplication.Url_GetSaleTotal);
        params.addBodyParameter("Sid", sid);
        params.setConnectTimeout(5 * 1000);
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e("本月销售金额==", result.toString());
                getSaleTotalData = JSON.parseObject(result.toString(), GetSaleTotalData.class);
                if (getSaleTotalData.getError_code() == -1) {
                    text_SaleTotal.setText(DecimalFormatUtils.formatDecimal(getSaleTotalData.getResult()));
                } else {
                    ToastUtil.showToast(getApplicationContext(), getSaleTotalData.getReason());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 网络连接失败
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
                swipe_container.setRefreshing(false);
            }
        });
    }

    /**
     * 光标监听
     */
    private void cursorVisible() {
        final View decorView = getWindow().getDecorView();
        // Fires on every layout pass of the window, not just keyboard changes, so the cursor state
        // is recomputed each time.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //获取屏幕显示区域
                decorView.getWindowVisibleDisplayFrame(rect);
                //获取被遮挡的高度
                int mainInvisibleHeight = decorView.getRootView().getHeight() - rect.bottom;
                int screenHeight = decorView.getRootView().getHeight();
                // Example: a root height of 1920 with a visible frame bottom of 1000 hides 920
                // pixels. Since 920 > 1920 / 4 = 480, the keyboard counts as shown and the cursor
                // appears. With a bottom of 1920, 0 pixels are hidden and the cursor is turned
                // off.
                if (mainInvisibleHeight > screenHeight / 4) {
                    editText_search.setCursorVisible(true);
                    Log.e("键盘弹出", "show" + "-----" + rect.bottom + "----" + decorView.getRootView().getHeight());
                } else {
                    editText_search.setCursorVisible(false);
                    Log.e("键盘隐藏", "hind" + "-----" + rect.bottom + "----" + decorView.getRootView().getHeight());
                }
            }
        });
    }

    /**
     * onClickListener
     */
    private void onClickListener() {
        img_xddd.setOnClickListener(this);
        img_ddsh.setOnClickListener(this);
        img_kcgl.setOnClickListener(this);
        img_spcx.setOnClickListener(this);
        img_khcx.setOnClickListener(this);
        img_lsdd.setOnClickListener(this);
        img_loginOut.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each of the seven buttons starts its screen with an explicit intent and does not finish
        // this one, so back returns here. img_loginOut opens UserActivity, not the confirm dialog
        // below.
        switch (view.getId()) {
            case R.id.img_xddd://下达订单
                Intent intent_xddd = new Intent();
                intent_xddd.setClass(MainActivity.this, IssuedOrderActivity.class);
                startActivity(intent_xddd);
                break;
            case R.id.img_ddsh://订单审核
                Intent intent_ddsh = new Intent();
                intent_ddsh.setClass(MainActivity.this, OrderAuditActivity.class);
                startActivity(intent_ddsh);
                break;
            case R.id.img_kcgl://库存管理
                Intent intent_kcgl = new Intent();
                intent_kcgl.setClass(MainActivity.this, InventoryManagementActivity.class);
                startActivity(intent_kcgl);
                break;
            case R.id.img_spcx://商品查询
                Intent intent_spcx = new Intent();
                intent_spcx.setClass(MainActivity.this, GoodsQueryActivity.class);
                startActivity(intent_spcx);
                break;
            case R.id.img_khcx://客户查询
                Intent intent_khcx = new Intent();
                intent_khcx.setClass(MainActivity.this, CustomerQueryActivity.class);
                startActivity(intent_khcx);
                break;
            case R.id.img_lsdd://历史订单
                Intent intent_lsdd = new Intent();
                intent_lsdd.setClass(MainActivity.this, HistoryOrderActivity.class);
                startActivity(intent_lsdd);
                break;
            case R.id.img_loginOut://个人中心/设置
                Intent intent_user = new Intent();
                intent_user.setClass(MainActivity.this, UserActivity.class);
                startActivity(intent_user);
                break;
        }
    }

    /**
     * 退出登录
     */
    private void loginOut() {
        // On confirm it starts LoginActivity and finishes this screen, so back cannot return to
        // it. On cancel it only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("提示");
        builder.setMessage("是否退出登录?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 连续按两次退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key consumes it, so the default back handling never runs.
        // All other keys go to the superclass.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10000 ms stores that time. A second press at 11500 is 1500 ≤
            // 2000 and finishes the screen. A press at 12500 instead is 2500 apart, so it stores
            // the new time and shows the toast again.
            if (System.currentTimeMillis() - tempTime <= 2 * 1000) {
                finish();
            } else {
                tempTime = System.currentTimeMillis();
                Toast.makeText(getApplicationContext(), R.string.exit_app, Toast.LENGTH_SHORT).show();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * POSTING:默认哪个线程发送对应的订阅，哪个线程接收数据响应
     * EventBus反馈数据
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(String event) {
        // Only the exact string "RefreshData" reloads both totals; any other String event is just
        // logged. With POSTING, this runs and starts the requests on the thread that posted the
        // event.
        Log.e("EventBus接收数据==", event);
        if (event.equals("RefreshData")) {
            GetOrderTotalRequest(Sid);
            GetSaleTotalRequest(Sid);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The static reference would otherwise keep this destroyed screen and its views alive.
        mainActivity = null;
    }
}
