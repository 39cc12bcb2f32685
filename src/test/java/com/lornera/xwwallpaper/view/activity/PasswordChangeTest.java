/*
 * Drives the change-password screen as the master account, through both its success path and its
 * failure paths. The stored password is read back from the backend's account record, and the
 * remembered-login keys are read from the main shared preferences. Together these show whether the
 * change reached the server and whether the saved login was wiped.
 */
package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** change the password, from the settings screen */
public class PasswordChangeTest extends AppTest {
    /**
     * Reads the password the backend holds for the master account, so checks compare against
     * server state rather than what the screen shows.
     */
    private String password() {
        return backend.find("accounts", "accountName", "master").get("password").getAsString();
    }

    @Test
    public void theOldPasswordIsCheckedThenTheSavedOneClearedAndTheLoginPageOpens() throws Exception {
        loginMaster();
        Context app = RuntimeEnvironment.getApplication();
        // Seeding a remembered password first gives the later checks for an empty string and zero
        // something to clear; without it those checks would pass even if nothing were cleared.
        Utility.saveIntToMainSP(app, "SP_MAIN_REMEMBER_PASSWORD", 1);
        Utility.saveStringToMainSP(app, "SP_MAIN_PASSWORD", "123456");
        SystemSettingActivity settings = start(SystemSettingActivity.class);
        click(settings, R.id.system_setting_lay_update_password);
        EditPasswordActivity edit = next(settings, EditPasswordActivity.class);
        type(edit, R.id.edit_password_old, "123456", R.id.edit_password_new, "abcdef", R.id.edit_password_again, "abcdef");
        click(edit, R.id.edit_password_commit);
        // The commit completes asynchronously, so the toast and the account are read only after
        // the editor finishes.
        waitFor(edit::isFinishing);
        assertTrue(ShadowToast.showedToast("修改密码成功！"));
        assertEquals("abcdef", password());
        // Any log line that contains either the old or the new password fails the test.
        for (ShadowLog.LogItem logged : ShadowLog.getLogs()) {
            assertFalse("a password in the log: " + logged.msg, logged.msg.contains("123456") || logged.msg.contains("abcdef"));
        }
        assertEquals("", Utility.getStringFromMainSP(edit, "SP_MAIN_PASSWORD"));
        assertEquals(0, Utility.getIntFromMainSP(edit, "SP_MAIN_REMEMBER_PASSWORD"));
        assertTrue("the settings close on the logout broadcast", settings.isFinishing());
        LoginActivity login = next(edit, LoginActivity.class);
        assertEquals("", text(login, R.id.login_et_password));
        login("master", "abcdef");
    }

    @Test
    public void eachFieldIsCheckedAndAWrongOldPasswordShowsTheMessage() throws Exception {
        loginMaster();
        EditPasswordActivity edit = start(EditPasswordActivity.class);
        // Each row holds the old password, the new one, the repeat and the expected toast. Each
        // row breaks exactly one rule; for example, the third row has a five-character new
        // password and stops at the minimum-length message.
        String[][] cases = {{"", "abcdef", "abcdef", "请输入原密码"}, {"123456", "", "abcdef", "请输入新密码"},
                {"123456", "abcde", "abcde", "密码位数至少为6位"}, {"123456", "abcdef", "", "请重新输入一遍"},
                {"123456", "abcdef", "abcdeg", "重新输入的密码与新密码不符"}};
        for (String[] c : cases) {
            type(edit, R.id.edit_password_old, c[0], R.id.edit_password_new, c[1], R.id.edit_password_again, c[2]);
            click(edit, R.id.edit_password_commit);
            assertEquals(c[3], toast());
        }
        // Every field is valid here but the old password is wrong. The rejection arrives
        // asynchronously, after which the editor must stay open, start nothing, and leave the
        // stored password at 123456.
        type(edit, R.id.edit_password_old, "654321", R.id.edit_password_new, "abcdef", R.id.edit_password_again, "abcdef");
        click(edit, R.id.edit_password_commit);
        waitFor(() -> ShadowToast.showedToast("原密码错误"));
        assertFalse(edit.isFinishing());
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertEquals("123456", password());
    }
}
