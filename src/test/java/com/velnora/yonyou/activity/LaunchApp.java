/*
 * Writes the host and port from the server system property into the ApiServer preferences and runs
 * the application's onCreate again so it starts from those settings. It then builds whichever
 * activity the manifest marks as launcher, draws its decor view into a bitmap and saves that as a
 * PNG. The steps must run in this order: preferences, then the xUtils reset, then onCreate, then
 * the activity.
 */
package com.velnora.yonyou.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.velnora.yonyou.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.xutils.x;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * Starts the app from its launcher intent against a running order server (README), its address
 * saved in the app's own ApiServer setting, and writes the first screen to target/first-screen.png.
 * Not one of the tests: run it by name, -Dtest=LaunchApp -Dserver=127.0.0.1:8099.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // The property must be host:port; with no colon the array has one element and server[1]
        // below throws ArrayIndexOutOfBoundsException.
        String[] server = System.getProperty("server", "127.0.0.1:8099").split(":");
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("ApiServer", Context.MODE_PRIVATE).edit().putString("ApiAddress", server[0])
                .putString("ApiPort", server[1]).putString("U8Data", System.getProperty("u8data", "001")).commit();
        // Clears the static application held by xUtils, so the onCreate call below initialises it
        // afresh instead of finding the one left by Robolectric's own start of the application.
        Field field = x.Ext.class.getDeclaredField("app");
        field.setAccessible(true);
        field.set(null, null);
        app.onCreate();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity first = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        View root = first.getWindow().getDecorView();
        // visible() above gives the decor view a laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("first screen (" + first.getClass().getSimpleName() + ") against " + BaseApplication.Url_Login
                + ": target/first-screen.png");
    }
}
