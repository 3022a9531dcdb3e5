/*
 * Lets the user type a delivery address, or copy in a suggested one that arrives as the "address"
 * extra, and returns the trimmed text as the "address" result. onCreate shows the suggestion only
 * when the extra is non-empty and keeps the cursor at the end of the field. Confirming hides the
 * soft keyboard and then finishes with RESULT_OK.
 */
package com.velnora.yonyou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnora.yonyou.R;
import com.velnora.yonyou.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;

public class SetAddressActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.relative_back)
    private RelativeLayout relative_back;
    @ViewInject(R.id.edit_address)
    private EditText edit_address;
    @ViewInject(R.id.text_determine)
    private TextView text_determine;
    @ViewInject(R.id.text_autoAddress)
    private TextView text_autoAddress;
    private String address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_address);

        // The launching intent must carry an extras bundle; with no extras at all, getExtras()
        // returns null and this line throws.
        address = getIntent().getExtras().getString("address");

        // An empty suggestion hides the tappable row; any other value is shown so it can be copied
        // into the field.
        if ("".equals(address)) {
            text_autoAddress.setVisibility(View.GONE);
        } else {
            text_autoAddress.setVisibility(View.VISIBLE);
            text_autoAddress.setText(address);
        }

        //输入文字时设置光标在末尾
        edit_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Moves the cursor to the end after every change, including the setText made when
                // the suggestion is tapped.
                edit_address.setSelection(edit_address.getText().length());
            }
        });

        onClickView();
    }

    //点击事件监听管理
    private void onClickView() {
        relative_back.setOnClickListener(this);
        text_determine.setOnClickListener(this);
        text_autoAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_back://返回
                finish();
                break;
            case R.id.text_autoAddress://自动定位的地址
                // Copies the suggestion into the field, and the user can still edit it before
                // confirming.
                edit_address.setText(text_autoAddress.getText().toString());
                break;
            case R.id.text_determine://输入的地址并进行返回
                Intent intent = new Intent(SetAddressActivity.this, IssuedOrderActivity.class);
                // Surrounding spaces are trimmed, and an empty field is still returned as an empty
                // string.
                intent.putExtra("address", edit_address.getText().toString().trim());

                setResult(Activity.RESULT_OK, intent);
                closeInputManger();
                finish();
                break;
        }
    }

    /**
     * 隐藏输入法
     */
    private void closeInputManger() {
        // peekDecorView returns null before the window's decor exists; in that case there is no
        // keyboard to hide.
        View v = getWindow().peekDecorView();
        if (null != v) {
            InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManger.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
