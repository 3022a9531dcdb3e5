/*
 * Shows a fixed list of four identical sample notices built in code, with a back control that
 * closes the screen. The pull-to-refresh gesture loads nothing and only clears its spinner after a
 * delay.
 */
package com.velnora.yonyou.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velnora.yonyou.R;
import com.velnora.yonyou.adapter.MessageAdapter;
import com.velnora.yonyou.base.BaseActivity;
import com.velnora.yonyou.entity.MessageData;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class MessageActivity extends BaseActivity {
    @ViewInject(R.id.relative_back)
    private RelativeLayout relative_back;
    @ViewInject(R.id.lv_msgList)
    private ListView lv_msgList;
    @ViewInject(R.id.swipe_container)
    private SwipeRefreshLayout swipe_container;//刷新

    /**
     * Filled once in iniData and handed to the adapter; no other code here changes it afterwards.
     */
    private List<MessageData> messageLst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        relative_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //初始化数据
        iniData();
        //初始化刷新
        initRefresh();
    }

    private void iniData() {
        // Each entry is built and added on its own with the same title, text and timestamp, so the
        // list shows four rows that look alike.
        messageLst = new ArrayList<>();
        MessageData messageData1 = new MessageData();
        messageData1.setMsgTitle("通知");
        messageData1.setMsgDetails("您有新的消息，请注意查收");
        messageData1.setMsgDate("2017-11-11 11:11:11");
        messageLst.add(messageData1);

        MessageData messageData2 = new MessageData();
        messageData2.setMsgTitle("通知");
        messageData2.setMsgDetails("您有新的消息，请注意查收");
        messageData2.setMsgDate("2017-11-11 11:11:11");
        messageLst.add(messageData2);

        MessageData messageData3 = new MessageData();
        messageData3.setMsgTitle("通知");
        messageData3.setMsgDetails("您有新的消息，请注意查收");
        messageData3.setMsgDate("2017-11-11 11:11:11");
        messageLst.add(messageData3);

        MessageData messageData4 = new MessageData();
        messageData4.setMsgTitle("通知");
        messageData4.setMsgDetails("您有新的消息，请注意查收");
        messageData4.setMsgDate("2017-11-11 11:11:11");
        messageLst.add(messageData4);

        // The adapter is given the application context rather than the activity.
        lv_msgList.setAdapter(new MessageAdapter(getApplicationContext(), messageLst));
    }

    private void initRefresh() {
        //下拉刷新
        swipe_container.setColorSchemeResources(android.R.color.holo_red_light);
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The Handler is created on the main thread inside the refresh callback, so the
                // runnable runs there 1500 ms later. It only stops the spinner; the list is not
                // reloaded.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipe_container.setRefreshing(false);
                    }
                }, 1500);
            }
        });
    }
}
