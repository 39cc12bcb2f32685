/*
 * Covers the two ways a session ends: an explicit logout from the settings screen and a 401 from
 * the backend. remember sets the saved-password preferences before a logout, and logout returns
 * the LoginActivity started in its place. loginPages drains the started-activity queue, so each
 * call counts only login pages started since the previous call. refreshWithAForgottenSession makes
 * two requests fail with 401 together, and the final test checks that they produce a single login
 * page and toast.
 */
package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lornera.elementlib.model.ServerDataManager;
import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.AppStatusTracker;
import com.lornera.xwwallpaper.common.ComParams;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.view.pull.PullRecycler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/** log out from the settings, and a session the stand-in no longer knows */
public class AccountLogoutTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * A flag of 1 keeps the saved password through a logout, and 0 clears it. Both flag and
     * password go into the main SharedPreferences that LoginActivity reads.
     */
    private void remember(int flag) {
        Utility.saveIntToMainSP(app, "SP_MAIN_REMEMBER_PASSWORD", flag);
        Utility.saveStringToMainSP(app, "SP_MAIN_PASSWORD", "123456");
    }

    /**
     * A logout finishes the settings screen and starts the login page, which is what next then
     * returns.
     */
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
        // MainActivity was not finished directly, so its finishing proves the logout broadcast
        // reached it. The cookie and app status show that the session itself is gone too.
        assertTrue("the screens under the settings close on the logout broadcast", main.isFinishing());
        assertEquals("", ServerDataManager.getCookie(app));
        assertEquals(ComParams.STATUS_LOGOUT, AppStatusTracker.getInstance().getAppStatus());
        assertEquals("123456", text(login, R.id.login_et_password));

        // With the flag at 0, the same logout wipes the stored password, so the login field comes
        // up empty.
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
        // The password change now meets an unknown session. The 401 must finish this screen, show
        // the toast and open the login page.
        type(edit, R.id.edit_password_old, "123456", R.id.edit_password_new, "abcdef", R.id.edit_password_again, "abcdef");
        click(edit, R.id.edit_password_commit);
        waitFor(edit::isFinishing);
        assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
        next(edit, LoginActivity.class);
        // The rejected request leaves the stored password unchanged.
        assertEquals("123456", backend.find("accounts", "accountName", "master").get("password").getAsString());
    }

    /** the login pages started since the last call */
    private static int loginPages(Activity a) {
        int n = 0;
        // getNextStartedActivity removes each intent it returns, so the loop drains the queue and
        // counts only LoginActivity components.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            n += LoginActivity.class.getName().equals(i.getComponent().getClassName()) ? 1 : 0;
        }
        return n;
    }

    /** the home tab, loaded, then pulled to refresh after the stand-in forgets the session */
    private static MainActivity refreshWithAForgottenSession(Backend backend, MainActivity main) throws Exception {
        View home = main.getSupportFragmentManager().findFragmentByTag("HomeFragment").getView();
        RecyclerView list = find(home, RecyclerView.class);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // This call discards the activities started while loading, so the count made later sees
        // only what the 401s caused.
        loginPages(main);
        backend.reset();
        ((PullRecycler) home.findViewById(R.id.mPullRecycler)).onRefresh(); // news and categories at once
        // The first 401 finishes MainActivity. The sleep and idle below let the second request's
        // 401 arrive too, so its effect is counted.
        waitFor(main::isFinishing);
        Thread.sleep(500); // the other call's 401
        idle();
        return main;
    }

    @Test
    public void oneExpiredSessionOpensOneLoginPageUntilTheNextLogin() throws Exception {
        loginMaster();
        MainActivity main = refreshWithAForgottenSession(backend, start(MainActivity.class));
        // Two failed requests still give exactly one login page and one toast.
        assertEquals(1, loginPages(main));
        assertEquals(1, ShadowToast.shownToastCount());

        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_et_account, "master", R.id.login_et_password, "123456");
        click(login, R.id.login_tv_commit);
        waitFor(login::isFinishing);
        // After a fresh login the same pair of 401s again opens exactly one page. The guard
        // against a second page is therefore reset by logging in, and does not stay set.
        main = refreshWithAForgottenSession(backend, next(login, MainActivity.class));
        assertEquals(1, loginPages(main));
    }
}
