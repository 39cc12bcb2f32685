package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.lornera.elementlib.model.ServerDataManager;
import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.AppStatusTracker;
import com.lornera.xwwallpaper.common.ComParams;
import com.lornera.xwwallpaper.common.Utility;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** log out from the settings, and a session the stand-in no longer knows */
public class AccountLogoutTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private void remember(int flag) {
        Utility.saveIntToMainSP(app, "SP_MAIN_REMEMBER_PASSWORD", flag);
        Utility.saveStringToMainSP(app, "SP_MAIN_PASSWORD", "123456");
    }

    private LoginActivity logout(SystemSettingActivity settings) {
        click(settings, R.id.login_tv_logout);
        assertTrue(settings.isFinishing());
        return next(settings, LoginActivity.class);
    }

    @Test
    public void logoutClosesTheScreensAndKeepsOnlyARememberedPassword() throws Exception {
        loginMaster();
        remember(1);
        MainActivity main = start(MainActivity.class);
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
        home.getView().findViewById(R.id.common_title_btn_back).performClick();
        LoginActivity login = logout(next(main, SystemSettingActivity.class));
        assertTrue("the screens under the settings close on the logout broadcast", main.isFinishing());
        assertEquals("", ServerDataManager.getCookie(app));
        assertEquals(ComParams.STATUS_LOGOUT, AppStatusTracker.getInstance().getAppStatus());
        assertEquals("123456", text(login, R.id.login_et_password));

        remember(0);
        login = logout(start(SystemSettingActivity.class));
        assertEquals("", Utility.getStringFromMainSP(app, "SP_MAIN_PASSWORD"));
        assertEquals("", text(login, R.id.login_et_password));
    }

    @Test
    public void aCallAnsweredWith401SendsToTheLoginPage() throws Exception {
        loginMaster();
        EditPasswordActivity edit = start(EditPasswordActivity.class);
        backend.reset(); // the stand-in forgets every session
        type(edit, R.id.edit_password_old, "123456", R.id.edit_password_new, "abcdef", R.id.edit_password_again, "abcdef");
        click(edit, R.id.edit_password_commit);
        waitFor(edit::isFinishing);
        assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
        next(edit, LoginActivity.class);
        assertEquals("123456", backend.find("accounts", "accountName", "master").get("password").getAsString());
    }
}
