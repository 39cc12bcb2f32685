/*
 * Walks the forgotten-password flow that starts from the login page, by phone and by e-mail. Both
 * ways share a second and third step: a code the backend files under the typed phone or address,
 * then the new password typed twice. The tests confirm each result against the backend's account
 * and code records, and then by logging in with the new password.
 */
package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.google.gson.JsonObject;
import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;

import org.junit.Test;

/** reset the password by phone or by e-mail, from the login page's "forgot password" */
public class PasswordResetTest extends AppTest {
    /**
     * Opens the reset screen the way a user would, through the login page's link, and returns the
     * activity that the tap starts.
     */
    private ForgetPasswordActivity forget() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_tv_forgetPassword);
        return next(login, ForgetPasswordActivity.class);
    }

    /**
     * A step's views are absent until that step appears, so a missing view counts as not shown
     * rather than throwing.
     */
    private static boolean shown(ForgetPasswordActivity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }

    /** steps two and three, the same views for both ways: the code, then the new password twice */
    private void codeAndNewPassword(ForgetPasswordActivity forget, String input, String password) throws Exception {
        // The code field appears only after the first step's request succeeds, so the test waits
        // for it before typing.
        waitFor(() -> shown(forget, R.id.retrieve_psd_byPhone_twoStep_et_yzm));
        // The code is taken from the backend record filed under the exact phone number or address
        // typed in step one.
        JsonObject sent = backend.find("codes", "input", input);
        type(forget, R.id.retrieve_psd_byPhone_twoStep_et_yzm, sent.get("code").getAsString());
        click(forget, R.id.retrieve_psd_byPhone_twoStep_next);
        waitFor(() -> shown(forget, R.id.wjmm_et_newPsw));
        // The field named oldPsw takes the confirmation here, so both fields get the same new
        // password.
        type(forget, R.id.wjmm_et_newPsw, password, R.id.wjmm_et_oldPsw, password);
        click(forget, R.id.wjmm_tv_commit);
        waitFor(forget::isFinishing);
        assertNull("the code is used up", backend.find("codes", "input", input));
    }

    @Test
    public void byPhoneTheMasterSetsANewPasswordAndLogsInWithIt() throws Exception {
        ForgetPasswordActivity forget = forget();
        // This number belongs to the master account, which the assertion after the reset confirms.
        type(forget, R.id.retrieve_psd_byPhone_oneStep_et_phoneNum, "13800000001");
        click(forget, R.id.retrieve_psd_byPhone_oneStep_tv_next);
        codeAndNewPassword(forget, "13800000001", "newpass1");
        assertEquals("newpass1", backend.find("accounts", "accountName", "master").get("password").getAsString());
        assertEquals("master", login("master", "newpass1").getAccountName());
    }

    @Test
    public void byEmailTheSubAccountSetsANewPassword() throws Exception {
        ForgetPasswordActivity forget = forget();
        click(forget, R.id.forget_password_tv_email);
        waitFor(() -> shown(forget, R.id.retrieve_psd_byEmail_oneStep_et_email));
        // Switching to e-mail must hide the phone field as well as show the e-mail one.
        assertFalse(shown(forget, R.id.retrieve_psd_byPhone_oneStep_et_phoneNum));
        type(forget, R.id.retrieve_psd_byEmail_oneStep_et_email, "sub@example.com");
        click(forget, R.id.retrieve_psd_byEmail_oneStep_tv_next);
        codeAndNewPassword(forget, "sub@example.com", "newpass2");
        assertEquals("newpass2", backend.find("accounts", "accountName", "master_01").get("password").getAsString());
        // The sub-account signs in with a phone number and still resolves to master_01.
        assertEquals("master_01", login("13800000002", "newpass2").getAccountName());
    }

    @Test
    public void anUnknownPhoneAWrongCodeAndAMismatchStopTheirStep() throws Exception {
        ForgetPasswordActivity forget = forget();
        // An empty number is rejected at once, so the toast is read without waiting.
        click(forget, R.id.retrieve_psd_byPhone_oneStep_tv_next);
        assertEquals("请输入手机号码", toast());
        type(forget, R.id.retrieve_psd_byPhone_oneStep_et_phoneNum, "13000000000");
        click(forget, R.id.retrieve_psd_byPhone_oneStep_tv_next);
        waitFor(() -> "该手机号未注册".equals(toast()));
        // The code view was never created, which shows that an unknown number keeps the flow on
        // step one.
        assertNull(forget.findViewById(R.id.retrieve_psd_byPhone_twoStep_et_yzm));

        type(forget, R.id.retrieve_psd_byPhone_oneStep_et_phoneNum, "13800000001");
        click(forget, R.id.retrieve_psd_byPhone_oneStep_tv_next);
        waitFor(() -> shown(forget, R.id.retrieve_psd_byPhone_twoStep_et_yzm));
        String code = backend.find("codes", "input", "13800000001").get("code").getAsString();
        // Chooses a code that is sure to differ from the real one: 222222 if the real code is
        // 111111, otherwise 111111.
        type(forget, R.id.retrieve_psd_byPhone_twoStep_et_yzm, code.equals("111111") ? "222222" : "111111");
        click(forget, R.id.retrieve_psd_byPhone_twoStep_next);
        waitFor(() -> "验证码错误".equals(toast()));
        assertNull(forget.findViewById(R.id.wjmm_et_newPsw));

        type(forget, R.id.retrieve_psd_byPhone_twoStep_et_yzm, code);
        click(forget, R.id.retrieve_psd_byPhone_twoStep_next);
        waitFor(() -> shown(forget, R.id.wjmm_et_newPsw));
        // The two passwords differ, and the mismatch is caught without a request. The toast is
        // therefore read immediately, the screen stays open, and the stored password keeps its
        // seeded value.
        type(forget, R.id.wjmm_et_newPsw, "newpass1", R.id.wjmm_et_oldPsw, "newpass2");
        click(forget, R.id.wjmm_tv_commit);
        assertEquals("密码不一致，请重新输入", toast());
        assertFalse(forget.isFinishing());
        assertEquals("123456", backend.find("accounts", "accountName", "master").get("password").getAsString());
    }

    @Test
    public void byEmailAnAddressWithAPlusSignSetsANewPassword() throws Exception {
        // Gives the sub-account an address that contains a plus sign. The code must be filed under
        // the exact address, and the reset must reach that account.
        backend.find("accounts", "accountName", "master_01").addProperty("email", "li+na@example.com");
        ForgetPasswordActivity forget = forget();
        click(forget, R.id.forget_password_tv_email);
        waitFor(() -> shown(forget, R.id.retrieve_psd_byEmail_oneStep_et_email));
        type(forget, R.id.retrieve_psd_byEmail_oneStep_et_email, "li+na@example.com");
        click(forget, R.id.retrieve_psd_byEmail_oneStep_tv_next);
        codeAndNewPassword(forget, "li+na@example.com", "newpass3");
        assertEquals("newpass3", backend.find("accounts", "accountName", "master_01").get("password").getAsString());
    }
}
