/*
 * Lets the user pick a bank name from a fixed list and hands the choice back to the screen that
 * started this one for a result. initData fills fourteen names in display order and binds them
 * through SelectAccountNameAdapter, and a tap returns the row's visible text in an "accountName"
 * extra with RESULT_OK. The pull-to-refresh gesture only shows the spinner for 1.5 seconds and
 * reloads nothing, since the list is built locally. A caller that does not start this screen for a
 * result never receives the choice.
 */
package com.velnora.yonyou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnora.yonyou.R;
import com.velnora.yonyou.adapter.SelectAccountNameAdapter;
import com.velnora.yonyou.base.BaseActivity;
import com.velnora.yonyou.entity.SelectAccountNameData;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class SelectAccountNameActivity extends BaseActivity {

    @ViewInject(R.id.relative_back)
    private RelativeLayout relative_back;

    @ViewInject(R.id.lv_accountName)
    private ListView lv_accountName;

    @ViewInject(R.id.swipe_container)
    private SwipeRefreshLayout swipe_container;

    private List<SelectAccountNameData> selectAccountNameList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain relative_back, lv_accountName and swipe_container, since all
        // three are used straight away in onCreate.
        setContentView(R.layout.activity_select_account_name);

        relative_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initData();

        initRefresh();
    }

    /**
     * Shows the red refresh spinner, then hides it after 1500 ms on the main thread; the list is
     * not changed.
     */
    private void initRefresh() {
        swipe_container.setColorSchemeResources(android.R.color.holo_red_light);
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The Handler is created on the main thread, so the delayed Runnable runs there
                // too and may touch the view.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipe_container.setRefreshing(false);
                    }
                }, 1500);
            }
        });
    }

    private void initData() {
        // Entries show in the order they are added; the unnumbered 华夏银行 entry is the twelfth row.
        selectAccountNameList = new ArrayList<SelectAccountNameData>();
        SelectAccountNameData selectAccountNameData1 = new SelectAccountNameData();
        selectAccountNameData1.setSelectAccountName("工商银行");
        selectAccountNameList.add(selectAccountNameData1);

        SelectAccountNameData selectAccountNameData2 = new SelectAccountNameData();
        selectAccountNameData2.setSelectAccountName("农业银行");
        selectAccountNameList.add(selectAccountNameData2);

        SelectAccountNameData selectAccountNameData3 = new SelectAccountNameData();
        selectAccountNameData3.setSelectAccountName("建设银行");
        selectAccountNameList.add(selectAccountNameData3);

        SelectAccountNameData selectAccountNameData4 = new SelectAccountNameData();
        selectAccountNameData4.setSelectAccountName("中国银行");
        selectAccountNameList.add(selectAccountNameData4);

        SelectAccountNameData selectAccountNameData5 = new SelectAccountNameData();
        selectAccountNameData5.setSelectAccountName("交通银行");
        selectAccountNameList.add(selectAccountNameData5);

        SelectAccountNameData selectAccountNameData6 = new SelectAccountNameData();
        selectAccountNameData6.setSelectAccountName("中信银行");
        selectAccountNameList.add(selectAccountNameData6);

        SelectAccountNameData selectAccountNameData7 = new SelectAccountNameData();
        selectAccountNameData7.setSelectAccountName("招商银行");
        selectAccountNameList.add(selectAccountNameData7);

        SelectAccountNameData selectAccountNameData8 = new SelectAccountNameData();
        selectAccountNameData8.setSelectAccountName("光大银行");
        selectAccountNameList.add(selectAccountNameData8);

        SelectAccountNameData selectAccountNameData9 = new SelectAccountNameData();
        selectAccountNameData9.setSelectAccountName("民生银行");
        selectAccountNameList.add(selectAccountNameData9);

        SelectAccountNameData selectAccountNameData10 = new SelectAccountNameData();
        selectAccountNameData10.setSelectAccountName("广发银行");
        selectAccountNameList.add(selectAccountNameData10);

        SelectAccountNameData selectAccountNameData11 = new SelectAccountNameData();
        selectAccountNameData11.setSelectAccountName("浦发银行");
        selectAccountNameList.add(selectAccountNameData11);

        SelectAccountNameData selectAccountNameData = new SelectAccountNameData();
        selectAccountNameData.setSelectAccountName("华夏银行");
        selectAccountNameList.add(selectAccountNameData);

        SelectAccountNameData selectAccountNameData12 = new SelectAccountNameData();
        selectAccountNameData12.setSelectAccountName("兴业银行");
        selectAccountNameList.add(selectAccountNameData12);

        SelectAccountNameData selectAccountNameData13 = new SelectAccountNameData();
        selectAccountNameData13.setSelectAccountName("中国邮政储蓄银行");
        selectAccountNameList.add(selectAccountNameData13);

        // Uses the application context for the adapter rather than this activity.
        lv_accountName.setAdapter(new SelectAccountNameAdapter(getApplicationContext(), selectAccountNameList));

        lv_accountName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Reads the name back from the tapped row's view instead of the list, so the
                // adapter's row layout must contain text_select_accountName.
                TextView tv = (TextView) view.findViewById(R.id.text_select_accountName);
                Intent intent = new Intent(SelectAccountNameActivity.this, IssuedOrderActivity.class);
                // Stores the row's CharSequence as-is; the caller reads it under the key
                // "accountName".
                intent.putExtra("accountName", tv.getText());
                // The result Intent's target class is never started; the Intent only carries the
                // extra back to the caller's onActivityResult.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

}
