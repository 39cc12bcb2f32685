/*
 * Pins down Utility's rules: blank-string checks, phone and email validation, how judgeStatusCode
 * treats replies, exact decimal arithmetic, date formatting, the main preferences and the
 * permissions read from the stored account. Toasts are read through ShadowToast, and started
 * activities and broadcasts through the shadows of the context that was used. A 401 is tested
 * twice, once with the application context and once with an activity, and only the activity moves
 * to the login page.
 */
package com.lornera.xwwallpaper.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lornera.elementlib.model.ServerDataManager;
import com.lornera.xwwallpaper.domain.UserInfoParserBean;
import com.lornera.xwwallpaper.view.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.GregorianCalendar;

/** the rules the account jobs rest on */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void blankIsNullAndTheFormsCheckPhonesAndEmails() {
        // Strings made only of whitespace, tabs and newlines included, count as null.
        for (String blank : new String[]{null, "", "   ", "\t\n"}) {
            assertTrue(Utility.isNull(blank));
            assertFalse(Utility.isNotNull(blank));
        }
        assertTrue(Utility.isNotNull(" a "));
        for (String phone : new String[]{"13800000001", "19912345678", "15000000000"}) {
            assertTrue(phone, Utility.isMobileNO(phone));
        }
        // Rejected: second digit 2, first digit 2, ten or twelve digits, a letter, a leading space
        // and a +86 prefix.
        for (String phone : new String[]{null, "", "12800000001", "23800000001", "1380000000", "138000000012",
                "1380000000a", " 13800000001", "+8613800000001"}) {
            assertFalse(phone, Utility.isMobileNO(phone));
        }
        for (String email : new String[]{"a@b.com", "first.last+tag@mail.example.com.cn", "x_1@a-b.org"}) {
            assertTrue(email, Utility.isEmail(email));
        }
        // Rejected: no dot in the domain, an empty local part or domain label, a space, a trailing
        // dot and no @.
        for (String email : new String[]{null, "", "a@b", "@b.com", "a@.com", "a b@c.com", "a@b.com.", "ab.com"}) {
            assertFalse(email, Utility.isEmail(email));
        }
    }

    @Test
    public void judgeStatusCodeLeavesEmptyRepliesToTheCallerAndShowsTheRest() {
        // A 200 with an empty or null body, or a 403 with an empty one, returns false and shows
        // nothing, leaving it to the caller; every other case returns true and shows a toast.
        Object[][] cases = {
                // code, body, handled, toast
                {200, "", false, null}, {200, null, false, null}, {403, "", false, null},
                {-1, "Connection refused", true, "网络连接失败，请稍后重试"},
                {502, "<html><body>Bad Gateway</body></html>", true, "网络连接失败，请稍后重试"},
                {400, "{\"message\":\"原密码错误\"}", true, "原密码错误"},
                {500, "{\"error\":\"x\"}", true, "{\"error\":\"x\"}"},
                {404, "no such page", true, "no such page"}};
        for (Object[] c : cases) {
            // Cleared for each case so a case with no toast is not credited with the previous one.
            ShadowToast.reset();
            assertEquals(c[0] + " " + c[1], c[2], Utility.judgeStatusCode(app, (Integer) c[0], (String) c[1]));
            assertEquals(c[0] + " " + c[1], c[3], ShadowToast.getTextOfLatestToast());
        }
        // 401 away from a screen: only the toast
        assertTrue(Utility.judgeStatusCode(app, 401, "{\"message\":\"登录已失效\"}"));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // With the application context nothing is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void a401OnAScreenEndsTheSessionAndGoesToTheLoginPage() {
        // Stores a session cookie so that its clearing can be seen below.
        app.getSharedPreferences("elementlib_session", 0).edit().putString("cookie", "SESSION=x").commit();
        Utility.saveStringToMainSP(app, "SP_MAIN_PASSWORD", "123456");
        AppStatusTracker.getInstance().setAppStatus(ComParams.STATUS_ONLINE);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(Utility.judgeStatusCode(screen, 401, ""));
        // Runs what the 401 handling posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.lornera.xwwallpaper.ACTION_LOGINOUT", sent.getAction());
        assertEquals("", ServerDataManager.getCookie(app));
        assertEquals(ComParams.STATUS_LOGOUT, AppStatusTracker.getInstance().getAppStatus());
        // The session ends, but the saved password is left for the caller to keep or remove.
        assertEquals("the saved password is the caller's", "123456", Utility.getStringFromMainSP(app, "SP_MAIN_PASSWORD"));
    }

    @Test
    public void sumAndMulAreExactInDecimalAndDatesFollowThePattern() {
        // Delta 0 demands exact results, whereas plain doubles give 0.30000000000000004 for 0.1 +
        // 0.2 and 1998.9999999999998 for 19.99 * 100.
        assertEquals(0.3, Utility.sum(0.1, 0.2), 0);
        assertEquals(0.2, Utility.sum(-0.1, 0.3), 0);
        assertEquals(3.3, Utility.mul(1.1, 3), 0);
        assertEquals(1999.0, Utility.mul(19.99, 100), 0);
        assertEquals(0.0, Utility.mul(12.5, 0), 0);
        // GregorianCalendar months start at 0, so 1 is February, and 29 February exists in 2024.
        long t = new GregorianCalendar(2024, 1, 29, 13, 5, 9).getTimeInMillis();
        assertEquals("2024-02-29 13:05:09", Utility.transferLongToDate("yyyy-MM-dd HH:mm:ss", t));
        assertEquals("2024-02-29", Utility.transferLongToDate("yyyy-MM-dd", t));
        assertEquals("13:05", Utility.transferLongToDate("HH:mm", t));
        assertEquals("02-29", Utility.transferLongToDate("MM-dd", t));
    }

    @Test
    public void theMainPreferencesDefaultAndThePermissionsComeFromTheStoredAccount() {
        // With nothing stored, strings default to empty, ints to 0 and the account to null, which
        // grants no permission.
        assertEquals("", Utility.getStringFromMainSP(app, "SP_MAIN_USERNAME"));
        assertEquals(0, Utility.getIntFromMainSP(app, "SP_MAIN_REMEMBER_PASSWORD"));
        assertNull(Utility.getAccountInfo(app));
        assertFalse(Utility.hasOrderPermission(app));
        assertFalse(Utility.hasLookPricePermission(app));
        // limit, look at prices, order
        long[][] cases = {{0, 0, 0}, {0x8000, 1, 0}, {0x1000, 0, 1}, {0x2000, 0, 0}, {45056, 1, 1}, {4096 | 1, 0, 1}};
        UserInfoParserBean account = new UserInfoParserBean();
        account.setAccountName("master");
        for (long[] c : cases) {
            account.setAccountLimit(c[0]);
            // Each case stores the account again, so the checks read the newly saved limit.
            Utility.setAccountInfo(app, account);
            assertEquals("limit " + c[0], c[1] == 1, Utility.hasLookPricePermission(app));
            assertEquals("limit " + c[0], c[2] == 1, Utility.hasOrderPermission(app));
        }
        assertEquals("master", Utility.getAccountInfo(app).getAccountName());
    }
}
