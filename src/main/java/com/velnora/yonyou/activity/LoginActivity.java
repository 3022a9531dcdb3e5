/*
 * Logs a user in and opens the main screen. onClick checks that a user name was entered and passes
 * it, with the password, to LoginRequest. LoginRequest posts both, plus the account set held in
 * BaseApplication, to the login URL. The xUtils callback handles the reply asynchronously. On
 * success it saves the user name and the returned session id in the "LoginData" preferences,
 * starts MainActivity and closes this screen; UserActivity later reads the user name from those
 * preferences.
 */
package com.velnora.yonyou.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.velnora.yonyou.R;
import com.velnora.yonyou.base.BaseActivity;
import com.velnora.yonyou.base.BaseApplication;
import com.velnora.yonyou.entity.CheckLoginData;
import com.velnora.yonyou.entity.CheckLoginParams;
import com.velnora.yonyou.utils.NetworkUtils;
import com.velnora.yonyou.utils.ToastUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 登录页(启动页): 登录成功后把 userName 和 Sid 存入 "LoginData" 并进入首页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The view fields are used in onCreate right after setContentView, so they must already be
     * injected from these ids by then.
     */
    @ViewInject(R.id.edit_userName)
    private EditText edit_userName;
    @ViewInject(R.id.edit_password)
    private EditText edit_password;
    @ViewInject(R.id.btn_login)
    private Button btn_login;
    @ViewInject(R.id.text_systemConfig)
    private TextView text_systemConfig;

    /**
     * Holds the most recent login reply; each onSuccess replaces it.
     */
    private CheckLoginData checkLoginData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        btn_login.setOnClickListener(this);
        text_systemConfig.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // The user name is trimmed, so input made only of spaces counts as empty and no
                // request is sent.
                String userName = edit_userName.getText().toString().trim();
                if ("".equals(userName)) {
                    ToastUtil.showToast(getApplicationContext(), "请输入用户名!");
                } else {
                    // The password is sent exactly as typed: untrimmed, and possibly empty.
                    LoginRequest(userName, edit_password.getText().toString());
                }
                break;
            case R.id.text_systemConfig://服务器设置
                startActivity(new Intent(LoginActivity.this, SystemConfigActivity.class));
                break;
        }
    }

    /**
     * 登录请求, 账套取自服务器设置
     */
    private void LoginRequest(final String userName, String password) {
        CheckLoginParams checkLoginParams = new CheckLoginParams();
        checkLoginParams.setUser(userName);
        checkLoginParams.setPassword(password);
        // The account set is read from the BaseApplication static at the moment of each attempt,
        // not cached by this screen.
        checkLoginParams.setU8data(BaseApplication.U8Data);
        RequestParams params = new RequestParams(BaseApplication.Url_Login);
        params.setAsJsonContent(true);
        // Gson names the JSON keys after the fields, so the body is an object with "user",
        // "password" and "u8data".
        params.setBodyContent(new Gson().toJson(checkLoginParams));
        // Connection timeout of 5 * 1000 = 5000 ms.
        params.setConnectTimeout(5 * 1000);
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e("登录==", result.toString());
                // If the reply has no "success" key, the primitive flag stays false and the branch
                // below treats it as a failure.
                checkLoginData = JSON.parseObject(result.toString(), CheckLoginData.class);
                if (checkLoginData.isSuccess()) {
                    SharedPreferences.Editor editor = getSharedPreferences("LoginData", MODE_PRIVATE).edit();
                    editor.putString("userName", userName);
                    editor.putString("Sid", checkLoginData.getData());
                    // commit writes synchronously, so both values are stored before MainActivity
                    // is started.
                    editor.commit();
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // Finishing removes the login screen from the back stack, so pressing back on
                    // the main screen does not return here.
                    finish();
                } else {
                    // On failure the server's own msg text is shown to the user.
                    ToastUtil.showToast(getApplicationContext(), checkLoginData.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Connectivity is checked when the error arrives, which is how a missing network
                // is told apart from other failures.
                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    ToastUtil.showToast(getApplicationContext(), "网络连接失败,请稍后再试!");
                } else {
                    // With the network up, the exception is logged and the timeout message is
                    // shown.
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
            }
        });
    }
}
