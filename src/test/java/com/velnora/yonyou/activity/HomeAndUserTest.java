/*
 * Tests the home screen's totals, buttons and back handling, and the user centre's links and
 * logout. Orders are placed straight through the server, and the totals are checked after the home
 * screen opens, after a pull to refresh, and after an audit followed by a RefreshData event.
 */
package com.velnora.yonyou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;

import com.velnora.yonyou.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;


/** The home screen and the user centre. */
public class HomeAndUserTest extends AppTest {

    /**
     * Each order is 2 units of G001 at 24, so the sum is 48; the voucher type varies.
     */
    private String order(String type) throws Exception {
        return order("/so/insertso", type, "C001", "G001", "2", "24", "48");
    }

    @Test
    public void totalsShowOnOpenRefreshAndAfterAudit() throws Exception {
        String ccode = order("01");
        MainActivity main = login();
        // The unaudited order counts toward the order total, and the sale total stays 0.00.
        waitFor(() -> text(main.getWindow().getDecorView(), R.id.text_OrderTotal).equals("48.00"));
        assertEquals("0.00", text(main.getWindow().getDecorView(), R.id.text_SaleTotal));

        // A second order of type 02 also counts, so after the refresh the total is 48 + 48 = 96.00
        // and the spinner stops.
        order("02");
        SwipeRefreshLayout swipe = pullToRefresh(main);
        waitFor(() -> text(main.getWindow().getDecorView(), R.id.text_OrderTotal).equals("96.00") && !swipe.isRefreshing());

        // Audits the first order on the server, and the RefreshData event makes the home screen
        // reload its totals.
        post("/so/checkorder", "{\"ccode\":\"" + ccode + "\",\"cvouchtype\":\"销售单\"}");
        EventBus.getDefault().post("RefreshData");
        waitFor(() -> text(main.getWindow().getDecorView(), R.id.text_SaleTotal).equals("48.00"));
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        MainActivity main = login();
        // The two arrays are paired by index, so button i must open screen i.
        int[] buttons = {R.id.img_xddd, R.id.img_ddsh, R.id.img_kcgl, R.id.img_spcx, R.id.img_khcx, R.id.img_lsdd, R.id.img_loginOut};
        Class<?>[] screens = {IssuedOrderActivity.class, OrderAuditActivity.class, InventoryManagementActivity.class,
                GoodsQueryActivity.class, CustomerQueryActivity.class, HistoryOrderActivity.class, UserActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backTwiceCloses() {
        MainActivity main = login();
        // The first back press only shows the exit toast; a second one finishes the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.exit_app), toast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void unknownSessionShowsTheServersReason() {
        // An unknown session id makes the server refuse, and the screen shows the server's reason
        // as a toast.
        loginData().edit().putString("Sid", "expired").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> "登录已失效,请重新登录".equals(toast()));
    }

    @Test
    public void userCentreOpensMessagesAndSettingAndLogsOut() throws Exception {
        MainActivity main = login();
        click(main, R.id.img_loginOut);
        UserActivity user = next(main, UserActivity.class);
        assertEquals("demo", text(user.getWindow().getDecorView(), R.id.text_userName));

        click(user, R.id.text_message);
        MessageActivity messages = next(user, MessageActivity.class);
        rows(messages, R.id.lv_msgList, 4);
        SwipeRefreshLayout swipe = pullToRefresh(messages);
        // Advancing the looper clock by 1.5 s lets the delayed end of the refresh run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(swipe.isRefreshing());
        click(user, R.id.text_systemConfig);
        next(user, SystemConfigActivity.class);

        // Logout opens the login screen and finishes both the user centre and the home screen.
        click(user, R.id.btn_loginOut);
        next(user, LoginActivity.class);
        assertTrue(user.isFinishing());
        assertTrue(main.isFinishing());
    }
}
