/*
 * Dialog holding a quantity field and two buttons. Callers set the button texts and listeners
 * before the dialog is first shown, because onCreate reads them once when it inflates the layout.
 * A button click only calls its listener, so the listener has to dismiss the dialog itself.
 * showKeyboard may be called from any thread and always does its work on the main looper.
 */
package com.velnora.yonyou.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.velnora.yonyou.R;

/**
 * 输入商品数量的对话框
 */
public class SelfDialog extends Dialog {
    /**
     * Null until onCreate runs, which happens on the first show().
     */
    private EditText edit_goodsNum;
    private Button yes;
    private Button no;
    /**
     * Saved here because the buttons do not exist yet; onCreate applies these texts to them.
     */
    private String yesStr;
    private String noStr;
    /**
     * Read at click time, so a listener replaced after onCreate still takes effect.
     */
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public SelfDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_dialog);
        edit_goodsNum = (EditText) findViewById(R.id.edit_goodsNum);
        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
        // A null text leaves the label from the layout in place.
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click does nothing and the dialog stays open.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    /**
     * The text applies only if this is called before the dialog is first shown; the listener
     * applies whenever it is called.
     */
    public void setYesOnclickListener(String str, onYesOnclickListener listener) {
        yesStr = str;
        yesOnclickListener = listener;
    }

    public void setNoOnclickListener(String str, onNoOnclickListener listener) {
        noStr = str;
        noOnclickListener = listener;
    }

    /**
     * Returns null if the dialog has never been shown.
     */
    public EditText getEdit_goodsNum() {
        return edit_goodsNum;
    }

    /**
     * 弹出软键盘, 可在任意线程调用; 在主线程上执行, 对话框尚未创建时不弹出
     */
    public void showKeyboard() {
        // Posting to the main looper makes the call work from background threads and also defers
        // it until pending UI work, such as the dialog's creation, has run.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The dialog was never created, so there is no field to focus.
                if (edit_goodsNum == null) {
                    return;
                }
                edit_goodsNum.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may still
                // decline to show it.
                imm.showSoftInput(edit_goodsNum, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
