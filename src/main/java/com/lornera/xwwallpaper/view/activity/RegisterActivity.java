/*
 * Collects a company registration form, checks it field by field and submits it to api/register.
 * The generated binder fills the annotated fields and routes the commit button to onClick, which
 * calls commit. commit reads and trims all seven inputs. It then either shows a toast for the
 * first rule that fails, or builds a request whose callback closes the screen on HTTP 200. Layout
 * inflation and the title and back button are set in the base activity's setUpContentView and
 * initData hooks.
 */
package com.lornera.xwwallpaper.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.view.activity.base.BaseAppCompatActivity;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;

/**
 * 注册
 */
public class RegisterActivity extends BaseAppCompatActivity{
    /**
     * Each of these ids must exist in activity_register, because the binder looks every one up as
     * a required view.
     */
    @Bind(R.id.register_et_businessLicense)
    EditText et_businessLicense; //营业执照
    @Bind(R.id.register_et_companyName)
    EditText et_companyName;    //企业名称
    @Bind(R.id.register_et_linkman)
    EditText et_linkman;    //联系人
    @Bind(R.id.register_et_telephone)
    EditText et_telephone;  //手机号
    @Bind(R.id.register_et_email)
    EditText et_email;  //邮箱
    @Bind(R.id.register_et_password)
    EditText et_password;   //密码
    @Bind(R.id.register_et_password_again)
    EditText et_passwordAgain;  //密码

    @Bind(R.id.register_tv_commit)
    TextView tv_commit; //提交

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        showBackBtn();
        setTitle("注册");
    }

    @Override
    @OnClick(R.id.register_tv_commit)
    public void onClick(View view) {
        commit();
    }

    /**
     * The if-else chain checks in a fixed order and reports only the first problem. For example,
     * an empty phone number together with a bad email shows only the phone prompt. The 6-character
     * minimum is tested only after both password fields are filled, so "12345" typed twice fails
     * on length before the match test runs.
     */
    private void commit(){
        try {
            // Values are trimmed before every check and before being sent, so surrounding spaces
            // never reach the request.
            String businessLicense = et_businessLicense.getText().toString().trim();
            String companyName = et_companyName.getText().toString().trim();
            String linkMan = et_linkman.getText().toString().trim();
            String phoneNum = et_telephone.getText().toString().trim();
            String email = et_email.getText().toString().trim();
            String password = et_password.getText().toString().trim();
            String passwordAgain = et_passwordAgain.getText().toString().trim();

            if(Utility.isNull(businessLicense)){
                showToastShort("请填写营业执照号");
            } else if(Utility.isNull(companyName)){
                showToastShort("请填写企业名称");
            } else if(Utility.isNull(linkMan)){
                showToastShort("请填写联系人");
            } else if(Utility.isNull(phoneNum)){
                showToastShort("请填写手机号");
            } else if(!Utility.isMobileNO(phoneNum)){
                showToastShort("手机格式不正确");
            } else if(Utility.isNull(email)){
                showToastShort("请填写邮箱");
            } else if(!Utility.isEmail(email)){
                showToastShort("邮箱格式不正确");
            } else if(Utility.isNull(password)){
                showToastShort("请填写密码");
            } else if(Utility.isNull(passwordAgain)){
                showToastShort("请再次填写密码");
            } else if(password.length() < 6){
                showToastShort("密码至少6位数");
            } else if(!password.equals(passwordAgain)){
                showToastShort("两次密码不一致，请重新输入");
                // On a mismatch, both password fields are emptied so the pair is retyped; the
                // other fields keep their text.
                et_password.setText("");
                et_passwordAgain.setText("");
            } else{
                RequestBean bean = new RequestBean();
                // LinkedHashMap keeps the parameters in the order they are put. The repeated
                // password is only compared and is not sent.
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                map.put("businessLicense", businessLicense);
                map.put("companyName", companyName);
                map.put("linkman", linkMan);
                map.put("telephone", phoneNum);
                map.put("email", email);
                map.put("password", password);

                bean.setContext(this);
                bean.setRequestDataMap(map);
                bean.setRequestUrl("api/register");
                bean.setHttpType(3);
                bean.setNeedSetCookie(true);
                bean.setNeedEncrypting(false);

                // Only status 200 is acted on: it toasts success and finishes the activity. Any
                // other status leaves the form open with no message from this callback.
                serverDataManager.getDataFromServer(bean, new DataCallback() {
                    @Override
                    public void processData(int code, Object reply, String body) {
                        if(code == HttpURLConnection.HTTP_OK){
                            showToastShort("注册成功！");
                            finish();
                        }
                    }
                }, false);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
