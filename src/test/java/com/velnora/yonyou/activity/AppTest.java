package com.velnora.yonyou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velnora.yonyou.base.BaseApplication;
import com.velnora.yonyou.constant.AppData;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import orderserver.OrderServer;

/**
 * Each test gets a fresh order server stand-in on a free port of 127.0.0.1, and the app is pointed
 * at it through its own ApiServer setting: saved as SystemConfigActivity saves it, then
 * BaseApplication.onCreate runs again as it does when the app restarts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected OrderServer server;
    protected BaseApplication app;

    @Before
    public void startServer() throws Exception {
        server = new OrderServer(0, "stubs/server/orderserver/data.json");
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("ApiServer", Context.MODE_PRIVATE).edit()
                .putString("ApiAddress", "127.0.0.1").putString("ApiPort", String.valueOf(server.port()))
                .putString("U8Data", "001").commit();
        restartApp();
    }

    /** Also forgets this test's screens: a new process has an empty cart and a new event bus. */
    @After
    public void stopServer() throws Exception {
        server.stop();
        AppData.goodsList.clear();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** What a new process does: xUtils takes the new Application, BaseApplication reads the setting. */
    protected void restartApp() throws Exception {
        Field field = x.Ext.class.getDeclaredField("app");
        field.setAccessible(true);
        field.set(null, null);
        app.onCreate();
    }

    /** Logs in through the login screen and returns the home screen it opens. */
    protected MainActivity login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, com.velnora.yonyou.R.id.edit_userName, "demo");
        type(login, com.velnora.yonyou.R.id.edit_password, "123456");
        click(login, com.velnora.yonyou.R.id.btn_login);
        waitFor(login::isFinishing);
        return next(login, MainActivity.class);
    }

    /** Builds the activity that `from` started last, checking its class. */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Builds the activity that `from` started for a result; finish with {@link #giveBack}. */
    protected <T extends Activity> T nextForResult(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands the child's result back to `from`, as Android does when the child finishes. */
    protected void giveBack(Activity from, Activity child) {
        assertTrue(child.isFinishing());
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Pulls the screen's swipe_container down, as the user does, and returns it. */
    protected static SwipeRefreshLayout pullToRefresh(Activity activity) throws Exception {
        SwipeRefreshLayout swipe = activity.findViewById(com.velnora.yonyou.R.id.swipe_container);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (server answers arrive on it), 10 s at most. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in 10 s");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper for half a second, for screens that send the same request twice on opening. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Waits until the list shows `rows` rows and returns it. */
    protected static ListView rows(Activity activity, int listId, int rows) {
        ListView list = activity.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    /** The row view at position, laid out by the adapter as the list shows it. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void pressEnter(Activity activity, int id) {
        activity.findViewById(id).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    /** Types `keyword` and presses Enter with the server stopped: the failed search leaves the list view empty. */
    protected static void searchFailsEmptying(Activity activity, int edit, ListView list, String keyword) {
        type(activity, edit, keyword);
        pressEnter(activity, edit);
        assertEquals(0, list.getCount());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected SharedPreferences loginData() {
        return app.getSharedPreferences("LoginData", Context.MODE_PRIVATE);
    }

    /** Places an order straight on the stand-in, dated today, by demo, from warehouse 01; returns its code. */
    protected String order(String path, String type, String customer, String goods, String quantity, String price, String sum) throws Exception {
        String answer = post(path, "{\"cstname\":\"" + type + "\",\"ddate\":\"" + org.joda.time.DateTime.now().toString("yyyy-MM-dd")
                + "\",\"ccuscode\":\"" + customer + "\",\"cpersonname\":\"demo\",\"cwhcode\":\"01\",\"Item\":[{\"cinvcode\":\""
                + goods + "\",\"iquantity\":\"" + quantity + "\",\"itaxunitprice\":\"" + price + "\",\"isum\":\"" + sum + "\"}]}");
        return answer.replaceAll(".*(X[ST]\\d+).*", "$1");
    }

    /** Sends a JSON body straight to the stand-in, for orders a test needs before a screen opens. */
    protected String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
