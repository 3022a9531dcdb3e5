/*
 * Base activity whose annotated view fields are bound by xUtils3 as soon as a layout is set.
 */
package com.velnora.yonyou.base;

import android.support.v7.app.AppCompatActivity;

import org.xutils.x;

public class BaseActivity extends AppCompatActivity {

    /**
     * 设置布局后由xUtils3注入视图
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super.setContentView so the inflated views already exist when injection
        // happens.
        x.view().inject(this);
    }

}
