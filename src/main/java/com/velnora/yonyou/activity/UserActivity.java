/*
 * Personal centre screen. It shows the user name saved at login under "LoginData" and routes each
 * click: back, messages, server settings or log out. Logging out returns to LoginActivity and
 * closes both this screen and the main screen.
 */
package com.velnora.yonyou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnora.yonyou.R;
import com.velnora.yonyou.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;

/**
 * 个人中心: 用户名, 消息, 服务器设置, 退出登录
 */
public class UserActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.relative_back)
    private RelativeLayout relative_back;
    @ViewInject(R.id.text_userName)
    private TextView text_userName;
    @ViewInject(R.id.text_message)
    private TextView text_message;
    @ViewInject(R.id.text_systemConfig)
    private TextView text_systemConfig;
    @ViewInject(R.id.btn_loginOut)
    private Button btn_loginOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        // Falls back to an empty name when no login has been saved.
        text_userName.setText(getSharedPreferences("LoginData", MODE_PRIVATE).getString("userName", ""));
        relative_back.setOnClickListener(this);
        text_message.setOnClickListener(this);
        text_systemConfig.setOnClickListener(this);
        btn_loginOut.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_back:
                finish();
                break;
            case R.id.text_message://消息
                startActivity(new Intent(UserActivity.this, MessageActivity.class));
                break;
            case R.id.text_systemConfig://服务器设置
                startActivity(new Intent(UserActivity.this, SystemConfigActivity.class));
                break;
            case R.id.btn_loginOut://退出登录, 同时关闭首页
                // The login screen is started before this screen and MainActivity are finished, so
                // the task is never left without an activity. The saved LoginData entries stay as
                // they are until the next successful login overwrites them.
                startActivity(new Intent(UserActivity.this, LoginActivity.class));
                // The static MainActivity reference can be unset, and finish would then throw, so
                // it is checked first.
                if (MainActivity.mainActivity != null) {
                    MainActivity.mainActivity.finish();
                }
                finish();
                break;
        }
    }
}
