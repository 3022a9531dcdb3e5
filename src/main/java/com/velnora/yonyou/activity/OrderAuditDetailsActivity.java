/*
 * Shows one sales order in two swipeable tabs and, when opened in audit mode, lets the user
 * approve it through a server call. onCreate reads the extras "flag", "type" and the serialized
 * order, finds the views, sets the title, builds the two-page ViewPager and only then measures the
 * screen for the tab underline. The underline's width and its position while swiping both depend
 * on screenWidth and currentIndex, which the page listener and initTabLineWidth share. Approving
 * posts a JSON request. On success it opens OrderAuditActivity, broadcasts two refresh events on
 * EventBus and closes this screen.
 */
package com.velnora.yonyou.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.velnora.yonyou.R;
import com.velnora.yonyou.adapter.OrderAuditFragmentAdapter;
import com.velnora.yonyou.base.BaseApplication;
import com.velnora.yonyou.entity.AuditOrderData;
import com.velnora.yonyou.entity.AuditOrderRequestParams;
import com.velnora.yonyou.entity.GetSaleOrderListData;
import com.velnora.yonyou.fragment.GoodsDetailsFragment;
import com.velnora.yonyou.fragment.MainDocumentFragment;
import com.velnora.yonyou.utils.NetworkUtils;
import com.velnora.yonyou.utils.ToastUtil;
import com.velnora.yonyou.view.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Reads "flag", "type" and the order from the launching Intent's extras, so it must be started
 * with a Bundle that carries all three.
 */
public class OrderAuditDetailsActivity extends FragmentActivity {

    private ImageView mTabLineIv;
    private TextView mTabMainTv, mTabGoodsTv, text_audit, text_title;
    private ViewPager mPageVp;
    private OrderAuditFragmentAdapter mFragmentAdapter;
    private RelativeLayout relative_back;

    private List<Fragment> mFragmentList = new ArrayList<>();
    private MainDocumentFragment mainDocumentFragment;
    private GoodsDetailsFragment goodsDetailsFragment;

    /**
     * Screen width in pixels; stays 0 until initTabLineWidth runs, so underline offsets computed
     * before then collapse to the left edge.
     */
    private int screenWidth;
    /**
     * Index of the last selected page (0 or 1); updated only in onPageSelected and read by
     * onPageScrolled to choose the underline formula.
     */
    private int currentIndex;

    private SharedPreferences sp;

    private String Sid = "";

    private String ID = "";

    /**
     * Chooses the voucher type sent on approval: true sends the sales-order type, false the
     * sales-return type.
     */
    private boolean flag = true;

    /**
     * 1 opens the screen for auditing with the approve button, 2 for read-only viewing; any other
     * value leaves the layout as inflated.
     */
    private Integer type;

    /**
     * Order passed in by the caller; only its code is used here, to identify the voucher being
     * approved.
     */
    private GetSaleOrderListData.DataBean getSaleOrderListDataList;

    /**
     * Parsed reply of the last approval request; replaced on each successful response.
     */
    public AuditOrderData auditOrderData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_audit_details);

        sp = getSharedPreferences("LoginData", Context.MODE_PRIVATE);
        Sid = sp.getString("Sid", null);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        flag = bundle.getBoolean("flag");

        type = bundle.getInt("type");

        getSaleOrderListDataList = (GetSaleOrderListData.DataBean) bundle.getSerializable("getSaleOrderListDataList");

        x.view().inject(this);


        // Views must be found before initView and initViewPager, since both dereference the fields
        // set here.
        findById();

        initView();

        initViewPager();

        // Runs after the pager is built; no scroll callback is expected before the first layout,
        // when screenWidth is already set.
        initTabLineWidth();

    }

    private void findById() {
        mTabMainTv = $(R.id.id_main_tv);
        mTabGoodsTv = $(R.id.id_goods_tv);

        mTabLineIv = $(R.id.id_tab_line_iv);

        mPageVp = $(R.id.id_page_vp);

        relative_back = $(R.id.relative_back);
        text_audit = $(R.id.text_audit);
        text_title = $(R.id.text_title);

        relative_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        text_audit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet has a single "同意" item; picking it sends the approval at once, with no
                // further confirmation.
                new ActionSheetDialog(OrderAuditDetailsActivity.this).builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("同意", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Both branches build the same request and differ only in the
                                // voucher type string.
                                if (flag) {
                                    AuditOrderRequestParams auditOrderRequestParams = new AuditOrderRequestParams();
                                    auditOrderRequestParams.setCcode(getSaleOrderListDataList.getCcode());
                                    auditOrderRequestParams.setCvouchtype("销售单");
                                    AuditOrderRequest(auditOrderRequestParams);
                                } else {
                                    AuditOrderRequestParams auditOrderRequestParams = new AuditOrderRequestParams();
                                    auditOrderRequestParams.setCcode(getSaleOrderListDataList.getCcode());
                                    auditOrderRequestParams.setCvouchtype("销退单");
                                    AuditOrderRequest(auditOrderRequestParams);
                                }
                            }
                        }).show();
            }
        });
    }

    /**
     * Serializes the params with Gson, posts them as a JSON body with a 5000 ms connect timeout
     * and parses the reply into AuditOrderData with fastjson.
     */
    private void AuditOrderRequest(AuditOrderRequestParams auditOrderRequestParams) {
        RequestParams params = new RequestParams(BaseApplication.url_gcheckorder);
        Gson gson = new Gson();
        String bodyContent = gson.toJson(auditOrderRequestParams);
        params.setAsJsonContent(true);
        params.setBodyContent(bodyContent);
        Log.e("订单审核传参==", bodyContent);
        params.setConnectTimeout(5000);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e("订单审核==", result.toString());
                auditOrderData = JSON.parseObject(result.toString(), AuditOrderData.class);
                // Only a reply whose success flag is true leads away from this screen; otherwise
                // the server's message is shown and the user may retry.
                if (auditOrderData.isSuccess()) {
                    ToastUtil.showToast(getApplicationContext(), auditOrderData.getMsg());
                    Intent intent = new Intent(OrderAuditDetailsActivity.this, OrderAuditActivity.class);
                    startActivity(intent);
                    // The two string events tell subscribers elsewhere to reload; the screen
                    // finishes right after posting them.
                    EventBus.getDefault().post("RefreshData");
                    EventBus.getDefault().post("AuditComplete");
                    finish();
                } else {
                    ToastUtil.showToast(getApplicationContext(), auditOrderData.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Without a network the connection message is shown; any other failure, including
                // server errors, is reported with the timeout message.
                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    ToastUtil.showToast(getApplicationContext(), "网络连接失败,请稍后再试!");
                } else {
                    Log.e("error==", ex.toString());
                    ToastUtil.showToast(getApplicationContext(), "请求超时!");
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.e("Cancelled==", "请求取消!");
            }

            @Override
            public void onFinished() {
                Log.e("Finished==", "请求结束!");
            }
        });
    }

    private void initView() {
        // Comparing the Integer with an int unboxes it.
        if (type == 1) {
            text_title.setText("订单审核");
            text_audit.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            text_title.setText("订单详情");
            text_audit.setVisibility(View.GONE);
        }
    }

    private void initViewPager() {
        mainDocumentFragment = new MainDocumentFragment();
        goodsDetailsFragment = new GoodsDetailsFragment();

        mFragmentList.add(mainDocumentFragment);
        mFragmentList.add(goodsDetailsFragment);

        mFragmentAdapter = new OrderAuditFragmentAdapter(
                getSupportFragmentManager(), mFragmentList);

        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setCurrentItem(0);
        // With two pages and a limit of 1, both fragments stay alive while the user switches tabs.
        mPageVp.setOffscreenPageLimit(1);

        mTabMainTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPageVp.setCurrentItem(0);
            }
        });

        mTabGoodsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageVp.setCurrentItem(1);
            }
        });

        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
                        .getLayoutParams();
                Log.e("offset:", positionOffset + "");
                // Slides the underline by half the screen per page. Example with screenWidth 1080:
                // on page 0 dragging right with offset 0.5, leftMargin = 0.5 × 540 + 0 = 270.
                if (currentIndex == 0 && position == currentIndex) {
                    lp.leftMargin = (int) (positionOffset
                            * (screenWidth * 1.0 / 2) + currentIndex
                            * (screenWidth / 2));
                } else if (currentIndex == 1 && position == currentIndex - 1) {

                    // Dragging back from page 1 reports position 0, so the margin is measured back
                    // from 540: at offset 0.25, −0.75 × 540 + 540 = 135.
                    lp.leftMargin = (int) (-(1 - positionOffset)
                            * (screenWidth * 1.0 / 2) + currentIndex
                            * (screenWidth / 2));
                } else if (currentIndex == 1 && position == currentIndex) {
                    // While settling on page 1 the offset is 0, giving leftMargin = 540, the start
                    // of the right half.
                    lp.leftMargin = (int) (positionOffset
                            * (screenWidth * 1.0 / 2) + currentIndex
                            * (screenWidth / 2));
                }
                mTabLineIv.setLayoutParams(lp);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onPageSelected(int position) {
                resetTextView();
                switch (position) {
                    case 0:
                        mTabMainTv.setTextColor(getResources().getColor(
                                R.color.colorRed));
                        break;
                    case 1:
                        mTabGoodsTv.setTextColor(getResources().getColor(
                                R.color.colorRed));
                        break;
                }
                // Must be stored after coloring, because onPageScrolled reads it to decide which
                // direction the drag comes from.
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
                .getLayoutParams();
        // Each tab takes half the screen, so the underline is half the width; for an odd width
        // such as 1081 this gives 540 pixels.
        lp.width = screenWidth / 2;
        mTabLineIv.setLayoutParams(lp);
    }

    private void resetTextView() {
        // Clears both tabs to the default color before onPageSelected marks the chosen one red.
        mTabMainTv.setTextColor(getResources().getColor(R.color.colorTextColor33));
        mTabGoodsTv.setTextColor(getResources().getColor(R.color.colorTextColor33));
    }

    /**
     * Unchecked cast: a wrong target type fails with ClassCastException at the assignment, not
     * here.
     */
    public <T> T $(int id) {
        return (T) findViewById(id);
    }

}
