/*
 * Exercises the login and register screens end to end against the backend. It covers a remembered
 * login that later lets the splash go straight to the main screen, the prompts for empty or wrong
 * input, and registration of a company whose phone then works as an account name. The checks read
 * both the screens (toasts, field texts, finishing state, the next started activity) and what the
 * app saved through Utility or wrote into the backend's JSON state.
 */
package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.lornera.elementlib.model.ServerDataManager;
import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.UserInfoParserBean;

import org.junit.Test;

import java.time.Duration;

/** log in (remember password) and register, from the login page */
public class LoginActivityTest extends AppTest {
    @Test
    public void theMasterLogsInAndARememberedPasswordSkipsTheLoginNextTime() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // type takes id and text pairs, so one call fills both the account and the password.
        type(login, R.id.login_et_account, "master", R.id.login_et_password, "123456");
        ((CheckBox) login.findViewById(R.id.save_password)).setChecked(true);
        click(login, R.id.login_tv_commit);
        // Login runs asynchronously, so the test waits for the login screen to finish before
        // looking for MainActivity.
        waitFor(login::isFinishing);
        next(login, MainActivity.class);
        // The account info saved by the login carries the company name and customer id 1001, and
        // the master gets order permission.
        UserInfoParserBean me = Utility.getAccountInfo(login);
        assertEquals("master", me.getAccountName());
        assertEquals("星城装饰材料商行", me.getCustomerName());
        assertEquals(1001, me.getCustomerId());
        assertTrue(Utility.hasOrderPermission(login));

        // the next start: the splash goes straight to the main screen, with the session kept
        assertFalse(ServerDataManager.getCookie(login).isEmpty());
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // The splash asks for permissions first, and answering them as granted lets it go on.
        // Idling the main looper for two seconds runs any delayed step the splash posted.
        answerPermissions(welcome, PackageManager.PERMISSION_GRANTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(welcome, MainActivity.class);
        // and the login page, when shown, has both fields filled
        LoginActivity again = start(LoginActivity.class);
        // With the remember box checked, a fresh login page fills both fields from the saved
        // values and keeps the box checked.
        assertEquals("master", text(again, R.id.login_et_account));
        assertEquals("123456", text(again, R.id.login_et_password));
        assertTrue(((CheckBox) again.findViewById(R.id.save_password)).isChecked());
    }

    @Test
    public void emptyFieldsPromptAndAWrongPasswordShowsTheMessage() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // The checks run in field order: with both fields empty only the account prompt shows, and
        // the password is checked only once an account is typed.
        click(login, R.id.login_tv_commit);
        assertEquals("请输入帐号", toast());
        type(login, R.id.login_et_account, "13800000001");
        click(login, R.id.login_tv_commit);
        assertEquals("请输入密码", toast());
        type(login, R.id.login_et_password, "654321");
        click(login, R.id.login_tv_commit);
        // The wrong password is only rejected after the request reaches the backend, so its
        // message arrives later as a toast and is awaited rather than read at once.
        waitFor(() -> "手机号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        // No next activity and no saved account show that a failed login leaves the app where it
        // was.
        assertNull(shadowOf(login).getNextStartedActivity());
        // A null account info here means nothing from the rejected attempt was stored.
        assertNull(Utility.getAccountInfo(login));
        // not remembered: the next start shows the login page
        assertEquals(0, Utility.getIntFromMainSP(login, "SP_MAIN_REMEMBER_PASSWORD"));
    }

    @Test
    public void aRegisteredCompanyLogsInWithItsPhone() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // The register link on the login page opens RegisterActivity.
        click(login, R.id.login_tv_register);
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.register_et_businessLicense, "91430100MA4L009999", R.id.register_et_companyName, "新墙纸店",
                R.id.register_et_linkman, "刘洋", R.id.register_et_telephone, "13712345678",
                R.id.register_et_email, "new@example.com", R.id.register_et_password, "abcdef",
                R.id.register_et_password_again, "abcdef");
        click(register, R.id.register_tv_commit);
        // A successful registration finishes the register screen, and its toast is read only after
        // that.
        waitFor(register::isFinishing);
        assertEquals("注册成功！", toast());
        JsonObject company = backend.find("companies", "companyName", "新墙纸店");
        assertEquals("刘洋", company.get("linkman").getAsString());
        // The backend stores a company and a master account keyed by the phone, linked through a
        // customerId equal to the company's id.
        JsonObject account = backend.find("accounts", "phone", "13712345678");
        assertEquals("master", account.get("accountType").getAsString());
        assertEquals(company.get("id").getAsInt(), account.get("customerId").getAsInt());
        // login signs in with the new phone and password and returns the saved account info, whose
        // customer name is the new company's.
        UserInfoParserBean me = login("13712345678", "abcdef");
        assertEquals("新墙纸店", me.getCustomerName());
    }

    @Test
    public void theRegisterFormChecksEachFieldInTurn() {
        RegisterActivity register = start(RegisterActivity.class);
        // The count is saved here so the end of the test can show that no rejected form created an
        // account.
        int accounts = backend.state.getAsJsonArray("accounts").size();
        int[] ids = {R.id.register_et_businessLicense, R.id.register_et_companyName, R.id.register_et_linkman,
                R.id.register_et_telephone, R.id.register_et_email, R.id.register_et_password,
                R.id.register_et_password_again};
        String[] values = {"L1", "店", "刘", "13712345678", "new@example.com", "abcdef", "abcdef"};
        String[] prompts = {"请填写营业执照号", "请填写企业名称", "请填写联系人", "请填写手机号", "请填写邮箱", "请填写密码",
                "请再次填写密码"};
        // Each pass submits with field i and every later field still empty, and expects field i's
        // prompt. It then submits two spaces in that field and expects the same prompt, so blank
        // input counts as empty. Finally it fills the field, so after seven passes every field
        // holds a valid value.
        for (int i = 0; i < ids.length; i++) {
            click(register, R.id.register_tv_commit);
            assertEquals(prompts[i], toast());
            type(register, ids[i], "  ");
            click(register, R.id.register_tv_commit);
            assertEquals("only spaces", prompts[i], toast());
            type(register, ids[i], values[i]);
        }
        // Format checks come only after the empty checks: a ten-digit phone, then an email without
        // a dot after the at sign, then a five-character password, then passwords that differ.
        type(register, R.id.register_et_telephone, "1371234567");
        click(register, R.id.register_tv_commit);
        assertEquals("手机格式不正确", toast());
        type(register, R.id.register_et_telephone, "13712345678", R.id.register_et_email, "new@example");
        click(register, R.id.register_tv_commit);
        assertEquals("邮箱格式不正确", toast());
        type(register, R.id.register_et_email, "new@example.com", R.id.register_et_password, "abcde",
                R.id.register_et_password_again, "abcde");
        click(register, R.id.register_tv_commit);
        assertEquals("密码至少6位数", toast());
        type(register, R.id.register_et_password, "abcdef", R.id.register_et_password_again, "abcdeg");
        click(register, R.id.register_tv_commit);
        assertEquals("两次密码不一致，请重新输入", toast());
        // A mismatch clears both password fields, so the user has to type them again.
        assertEquals("", text(register, R.id.register_et_password));
        assertEquals("", text(register, R.id.register_et_password_again));
        assertFalse(register.isFinishing());
        assertEquals(accounts, backend.state.getAsJsonArray("accounts").size());
    }
}
