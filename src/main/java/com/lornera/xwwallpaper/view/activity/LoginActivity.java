/*
 * Login screen. initView fills the account from the main shared preferences, and fills the
 * password and ticks the checkbox when the remember flag is 1. Clicks go through onClick, either
 * to the forgot-password or register screen or through validate into doLogin. doLogin posts the
 * typed username and password to api/auth; on HTTP 200 it records the sign-in, rewrites the saved
 * credentials according to the checkbox, and then loads user info. Only when that callback fires
 * does it mark the app online, store the account info and open MainActivity.
 */
package com.lornera.xwwallpaper.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.ElementParserBean;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.AppStatusTracker;
import com.lornera.xwwallpaper.common.ComParams;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.control.manager.UserInfoManager;
import com.lornera.xwwallpaper.domain.UserInfoParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;

public class LoginActivity extends BaseAppCompatActivity {

    @Bind(R.id.login_tv_forgetPassword)
    TextView tv_forgetPassword;
    @Bind(R.id.login_et_password)
    EditText et_password;
    @Bind(R.id.login_tv_commit)
    TextView tv_login;
    @Bind(R.id.login_et_account)
    EditText et_account;
    @Bind(R.id.login_tv_register)
    TextView tv_register;
    @Bind(R.id.save_password)
    CheckBox mCheckBox;

    private final String TAG = LoginActivity.class.getSimpleName();

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_login);
        // Binding must come after setContentView so the required views exist; otherwise the
        // generated binder throws.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // The flag is 1 only after a successful login with the checkbox ticked, because doLogin
        // writes 0 in every other case. Any other value leaves the password empty and the box
        // unchecked.
        int isremember = Utility.getIntFromMainSP(this, "SP_MAIN_REMEMBER_PASSWORD");
        et_account.setText(Utility.getStringFromMainSP(this, "SP_MAIN_USERNAME"));
        // Puts the cursor at the end of the name. The name was trimmed when it was saved, so the
        // trimmed length equals the text length: "abc" gives 3.
        et_account.setSelection(et_account.getText().toString().trim().length());
        if (isremember == 1) {
            et_password.setText(Utility.getStringFromMainSP(this, "SP_MAIN_PASSWORD"));
            mCheckBox.setChecked(true);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Reached through the binder's listeners for the three ids in the annotation; any other id
     * falls through the switch and does nothing.
     */
    @Override
    @OnClick({R.id.login_tv_forgetPassword, R.id.login_tv_commit, R.id.login_tv_register})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_tv_forgetPassword:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.login_tv_commit:
                if (validate()) {
                    doLogin();
                }
                break;
            case R.id.login_tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    /**
     * The account is checked first, so with both fields empty only the account prompt shows. Raw,
     * untrimmed text is passed to Utility.isNull.
     */
    private boolean validate() {
        boolean result = false;
        if (Utility.isNull(et_account.getText().toString())) {
            showToastShort("请输入帐号");
        } else if (Utility.isNull(et_password.getText().toString())) {
            showToastShort("请输入密码");
        } else {
            result = true;
        }

        return result;
    }

    /**
     * 登录接口
     */
    private void doLogin() {
        try {
            RequestBean bean = new RequestBean();

            // LinkedHashMap keeps insertion order, so username is placed ahead of password in the
            // request data.
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();

            map.put("username", et_account.getText().toString());
            map.put("password", et_password.getText().toString());
            bean.setRequestDataMap(map);// 请求数据集合
            bean.setContext(this);//上下文
            bean.setRequestUrl("api/auth");
            bean.setNeedEncrypting(false);
            bean.setNeedSetCookie(true); // 需要设置cookie
            bean.setHttpType(3);// 登录类型
            serverDataManager.getDataFromServer(bean, new DataCallback<ElementParserBean>() {
                @Override
                public void processData(int code, ElementParserBean reply, String body) {
                    // Only HTTP 200 counts as success; every other code takes the else branch
                    // below.
                    if (code == HttpURLConnection.HTTP_OK) {
                        MobclickAgent.onProfileSignIn(et_account.getText().toString());
                        // The flag is reset to 0 before the checkbox is tested, so logging in with
                        // the box unticked turns remembering off. A previously saved password
                        // stays stored, but initView ignores it while the flag is 0.
                        Utility.saveIntToMainSP(LoginActivity.this, "SP_MAIN_REMEMBER_PASSWORD", 0);
                        Utility.saveStringToMainSP(LoginActivity.this, "SP_MAIN_USERNAME", et_account.getText().toString().trim());
                        if (mCheckBox.isChecked()){
                            Utility.saveStringToMainSP(LoginActivity.this, "SP_MAIN_PASSWORD", et_password.getText().toString());
                            Utility.saveIntToMainSP(LoginActivity.this, "SP_MAIN_REMEMBER_PASSWORD", 1);
                        }
                        // MainActivity is started only inside this callback, after the online
                        // status and account info have been set, so the next screen sees both.
                        new UserInfoManager(serverDataManager, LoginActivity.this).getInfo(new UserInfoManager.UserInfoManagerListener() {
                            @Override
                            public void OnLoadUserInfo(UserInfoParserBean userInfo) {
                                AppStatusTracker.getInstance().setAppStatus(ComParams.STATUS_ONLINE);//设置应用程序状态
                                Utility.setAccountInfo(LoginActivity.this, userInfo);
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                back();
                            }
                        });

                    } else if (!Utility.judgeStatusCode(LoginActivity.this, code, body)) {
                        showToastShort("手机号或密码错误");
                    }
                }
            }, false);
        } catch (Exception e) {
            // Failures while building or sending the request are only printed; the user gets no
            // message and stays on this screen.
            e.printStackTrace();
        }
    }

}
