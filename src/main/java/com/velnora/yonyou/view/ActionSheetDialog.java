/*
 * Bottom-anchored option menu built in a fluent style. builder() must run first, because it
 * creates the dialog and the item container that all other methods use. Each addSheetItem adds a
 * row whose click closes the dialog and passes its 1-based position to the listener, and show()
 * then displays the dialog.
 */
package com.velnora.yonyou.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnora.yonyou.R;

/**
 * 底部弹出的选项菜单
 */
public class ActionSheetDialog {
    /**
     * The dialog and lLayout_content stay null until builder() runs, so calling setCancelable,
     * addSheetItem or show before it throws NullPointerException.
     */
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_content;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        // Inflating with a null parent is fine here because setContentView below attaches the view
        // to the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_sheet, null);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel row only dismisses the dialog and calls no listener.
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Gravity BOTTOM together with MATCH_PARENT width makes the sheet span the screen along
        // its bottom edge.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 添加一项, 点击后关闭菜单并回调 which (从 1 起)
     */
    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The index comes from how many items were added before this one, so the first item
        // reports 1 and the third reports 3.
        final int which = lLayout_content.getChildCount() + 1;
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextSize(18);
        item.setGravity(Gravity.CENTER);
        // Color.parseColor turns the enum's hex string into a color int.
        item.setTextColor(Color.parseColor(color.getName()));
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 48 dp to pixels, so a density of 2.0 gives rows 96 px tall.
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the listener runs, so a listener that opens another
                // dialog does not stack it on top of this one.
                dialog.dismiss();
                listener.onClick(which);
            }
        });
        lLayout_content.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Each constant carries a hex color string that addSheetItem parses.
     */
    public enum SheetItemColor {
        Blue("#037BFF");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
