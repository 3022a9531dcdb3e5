/*
 * Loads the warehouse list with a JSON POST, shows it in a pull-to-refresh list, and returns the
 * tapped warehouse's name and code to the caller. onCreate and the refresh listener build
 * identical query params and call GetwarehoswRequest, which parses the reply and, on success,
 * stores the list and calls initData to bind SelectWareHouseAdapter and the click listener. The
 * progress dialog is shown only for the first load, while onFinished both stops the swipe spinner
 * and dismisses the dialog, so either kind of load ends with no spinner showing.
 */
package com.velnora.yonyou.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.velnora.yonyou.R;
import com.velnora.yonyou.adapter.SelectWareHouseAdapter;
import com.velnora.yonyou.base.BaseActivity;
import com.velnora.yonyou.base.BaseApplication;
import com.velnora.yonyou.entity.GetwarehouseData;
import com.velnora.yonyou.entity.GetwarehouseParams;
import com.velnora.yonyou.utils.NetworkUtils;
import com.velnora.yonyou.utils.ToastUtil;

import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SelectWareHouseActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.swipe_container)
    private SwipeRefreshLayout swipe_container;
    @ViewInject(R.id.relative_back)
    private RelativeLayout relative_back;
    @ViewInject(R.id.lv_wareHose)
    private ListView lv_wareHose;

    /**
     * The code and name filters stay empty because nothing here changes them, so every request
     * sends the same query.
     */
    private String cwhcode = "";
    private String cwhname = "";
    /**
     * Asks for the first page of up to 1000 warehouses; a refresh reloads that same page rather
     * than paging further.
     */
    private Integer pageIndex = 1;
    private Integer pageSize = 1000;
    private GetwarehouseData wareHoseData;
    private List<GetwarehouseData.DataBean> wareHoseList;
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ware_house);
        relative_back.setOnClickListener(this);

        // Only the first load uses this dialog; a refresh shows the swipe spinner instead.
        showProgressDialog();
        GetwarehouseParams getwarehouseParams = new GetwarehouseParams();
        getwarehouseParams.setCwhcode(cwhcode);
        getwarehouseParams.setCwhname(cwhname);
        getwarehouseParams.setPageIndex(pageIndex);
        getwarehouseParams.setPageSize(pageSize);
        //请求仓库接口
        GetwarehoswRequest(getwarehouseParams);

        // 下拉刷新
        initRefresh();
    }

    /**
     * Posts the params as a JSON body to BaseApplication.url_getwarehouse with a 5000 ms connect
     * timeout.
     */
    private void GetwarehoswRequest(GetwarehouseParams params) {
        RequestParams requestParams = new RequestParams(BaseApplication.url_getwarehouse);
        Gson gson = new Gson();
        String jsonParam = gson.toJson(params);
        //以Json的形式传参
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(jsonParam);
        Log.e("getwarehouse==", jsonParam);
        requestParams.setConnectTimeout(5 * 1000);
        x.http().post(requestParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e("选择仓库==", result.toString());
                wareHoseData = JSON.parseObject(result.toString(), GetwarehouseData.class);
                // On a failure flag the server message is shown and the list that is already
                // displayed stays in place.
                if (wareHoseData.isSuccess()) {
                    wareHoseList = wareHoseData.getData();
                    initData();
                } else {
                    ToastUtil.showToast(getApplicationContext(), wareHoseData.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // With no connectivity the user sees a network message; any other error is logged
                // and shown with the timeout message.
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
                // Stopping the spinner here covers refreshes that fail or are cancelled; on the
                // first load it has no visible effect.
                swipe_container.setRefreshing(false);
                disMissProgressDialog();
            }
        });
    }

    private void initRefresh() {
        swipe_container.setColorSchemeResources(android.R.color.holo_red_light);
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //发送网络请求
                final GetwarehouseParams getwarehouseParams = new GetwarehouseParams();
                getwarehouseParams.setCwhcode(cwhcode);
                getwarehouseParams.setCwhname(cwhname);
                getwarehouseParams.setPageIndex(pageIndex);
                getwarehouseParams.setPageSize(pageSize);
                GetwarehoswRequest(getwarehouseParams);
            }
        });
    }

    private void initData() {
        // Each successful load creates a new adapter, so a refresh replaces the rows instead of
        // adding to them.
        lv_wareHose.setAdapter(new SelectWareHouseAdapter(getApplicationContext(), wareHoseList));
        // item点击监听
        lv_wareHose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(SelectWareHouseActivity.this,IssuedOrderActivity.class);
                // The caller receives the warehouse name as "wareHouse" and its code as
                // "storageId", both read from the tapped row.
                intent.putExtra("wareHouse", wareHoseList.get(position).getCwhname());
                intent.putExtra("storageId", wareHoseList.get(position).getCwhcode());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    private void showProgressDialog() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("数据加载中...");
        progressDialog.show();
    }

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

    @Override
    public void onClick(View v) {
        // Only the back area is registered with this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.relative_back:
                finish();
                break;
        }
    }
}
