/*
 * Checks that the launcher intent opens the login screen and that server settings typed on the
 * configuration screen reach every URL the application builds after a restart. It also checks that
 * a good login saves the session and opens the home screen, while a bad one is refused with a
 * message and saves nothing. restartApp follows each preference change so the application builds
 * its URLs again from the new settings.
 */
package com.velnora.yonyou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.velnora.yonyou.R;
import com.velnora.yonyou.base.BaseApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Start, the server setting, and logging in. */
public class StartAndLoginTest extends AppTest {

    @Test
    public void launcherIntentShowsLoginScreen() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        assertNotNull(login.findViewById(R.id.btn_login));
        // Url_Login is built from the server's port, so the test setup has already pointed the app
        // at the local server.
        assertEquals("http://127.0.0.1:" + server.port() + "/base/checkLogin", BaseApplication.Url_Login);
    }

    @Test
    public void serverSettingReachesEveryUrlAfterRestart() throws Exception {
        // With no saved settings at all, the restarted app must still build URLs that do not
        // contain the text null.
        app.getSharedPreferences("ApiServer", Context.MODE_PRIVATE).edit().clear().commit();
        restartApp();
        assertFalse(BaseApplication.Url_Login, BaseApplication.Url_Login.contains("null"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.text_systemConfig);
        SystemConfigActivity config = next(login, SystemConfigActivity.class);
        type(config, R.id.edit_serverAddress, "127.0.0.1");
        type(config, R.id.edit_serverPort, String.valueOf(server.port()));
        type(config, R.id.edit_u8Data, "001");
        click(config, R.id.text_determine);
        // Runs main-thread work posted up to half a second ahead, so any delayed restart has been
        // started before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Intent restart = shadowOf(config).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
        // The login screen must be started with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Robolectric does not restart the application, so the test runs its start again by hand
        // before checking the URLs.
        restartApp();
        String base = "http://127.0.0.1:" + server.port();
        for (String url : new String[]{BaseApplication.Url_Login, BaseApplication.url_getinventory, BaseApplication.url_getcustomer,
                BaseApplication.url_getstock, BaseApplication.url_insertso, BaseApplication.url_returnorder, BaseApplication.url_getwarehouse,
                BaseApplication.url_saletype, BaseApplication.url_getlist, BaseApplication.url_gcheckorder, BaseApplication.url_geteffect,
                BaseApplication.Url_GetCompanyBrachList, BaseApplication.Url_GetOrderTotal, BaseApplication.Url_GetSaleTotal}) {
            assertTrue(url, url.startsWith(base + "/"));
        }
        // The third field typed on the configuration screen reaches U8Data unchanged.
        assertEquals("001", BaseApplication.U8Data);
        login();
    }

    @Test
    public void goodLoginSavesSessionAndOpensHome() {
        MainActivity main = login();
        // loginData holds the session: the user name and a Sid.
        assertEquals("demo", loginData().getString("userName", null));
        assertNotNull(loginData().getString("Sid", null));
        assertFalse(main.isFinishing());
    }

    @Test
    public void loginRefusals() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_login);
        // An empty user name is refused at once, without waiting.
        assertEquals("请输入用户名!", toast());

        type(login, R.id.edit_userName, "demo");
        type(login, R.id.edit_password, "wrong");
        click(login, R.id.btn_login);
        // A wrong password is refused with the server's message; the screen stays, nothing is
        // started and no Sid is saved.
        waitFor(() -> "密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(loginData().getString("Sid", null));
    }
}
