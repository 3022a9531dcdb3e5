/*
 * Edits the API server address, port and U8Data value kept in the "ApiServer" preferences, then
 * restarts the app so the new values take effect. onCreate fills the three fields from the stored
 * values, and the confirm button writes the edited text back before scheduling the restart.
 */
package com.velnora.yonyou.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnora.yonyou.R;
import com.velnora.yonyou.base.BaseActivity;
import com.velnora.yonyou.utils.RestartAPPTool;

import org.xutils.view.annotation.ViewInject;

public class SystemConfigActivity extends BaseActivity {

    @ViewInject(R.id.relative_back)
    private RelativeLayout relative_back;
    @ViewInject(R.id.edit_serverAddress)
    private TextView edit_serverAddress;
    @ViewInject(R.id.edit_serverPort)
    private TextView edit_serverPort;
    @ViewInject(R.id.edit_u8Data)
    private TextView edit_u8Data;
    @ViewInject(R.id.text_determine)
    private TextView text_determine;

    private String address = "";
    private String port = "";
    private String u8 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_config);

        //读取存储的Api地址和端口
        SharedPreferences sp = getSharedPreferences("ApiServer", MODE_PRIVATE);
        // Each value is null when it has never been saved.
        address = sp.getString("ApiAddress", null);
        port = sp.getString("ApiPort", null);
        u8 = sp.getString("U8Data", null);

        edit_serverAddress.setText(address);
        edit_serverPort.setText(port);
        edit_u8Data.setText(u8);

        //确定修改
        text_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The texts are stored as typed, with no trimming or checks, so empty fields are
                // saved as empty strings.
                final String address = edit_serverAddress.getText().toString();
                String port = edit_serverPort.getText().toString();
                String u8 = edit_u8Data.getText().toString();

                //写入服务器和端口,并关闭应用重开
                SharedPreferences sp = getSharedPreferences("ApiServer", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("ApiAddress", address);
                editor.putString("ApiPort", port);
                editor.putString("U8Data",u8);
                // commit() writes synchronously, so the values are on disk before the restart is
                // scheduled and the restarted app reads them.
                editor.commit();

                // The Handler is created on the main thread and runs the restart 500 ms later;
                // each tap schedules a further restart.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RestartAPPTool.restartAPP(SystemConfigActivity.this);             //重启应用
                    }
                }, 500);
            }
        });

        relative_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
