/*
 * Lets the user type a deposit amount and hands it back to the activity that started this one. The
 * confirm button puts the trimmed text under "depositAmount" with RESULT_OK, hides the keyboard
 * and finishes. Back finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.velnora.yonyou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnora.yonyou.R;
import com.velnora.yonyou.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;

/**
 * 保证金金额界面
 */
public class DepositAmountActivity extends BaseActivity implements View.OnClickListener {
    //返回
    @ViewInject(R.id.relative_back)
    private RelativeLayout relative_back;
    //确定
    @ViewInject(R.id.text_determine)
    private TextView text_determine;
    //保证金金额
    @ViewInject(R.id.edit_depositAmount)
    private EditText edit_depositAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_amount);
        onClickView();
    }

    /**
     * view点击事件
     */
    private void onClickView() {
        relative_back.setOnClickListener(this);
        text_determine.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_back:
                finish();
                break;
            case R.id.text_determine:
                // setResult delivers this intent to whichever activity started this one for a
                // result; the named class is not used for routing.
                Intent intent = new Intent(DepositAmountActivity.this, IssuedOrderActivity.class);
                // The text is only trimmed, so an empty box returns an empty string.
                intent.putExtra("depositAmount", edit_depositAmount.getText().toString().trim());
                setResult(RESULT_OK, intent);
                // The keyboard is hidden before finish so it does not stay open over the caller.
                closeInputManger();
                finish();
                break;
            default:
                break;
        }
    }

    //关闭键盘
    private void closeInputManger() {
        View v = getWindow().peekDecorView();
        if (null != v) {
            InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManger.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

}
