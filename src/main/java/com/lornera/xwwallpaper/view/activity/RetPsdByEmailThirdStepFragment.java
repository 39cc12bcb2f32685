/*
 * Final step of resetting a password by email. It reads a new password and its repeat, then sends
 * them with the account input and verified code to api/account/updatePassword via HTTP GET.
 * newInstance stores input and code in the argument bundle. initView reads them back after
 * inflating the layout and making this fragment the commit button's listener. onClick validates
 * the two entries and calls updatePassword, whose callback closes the hosting activity on a
 * successful reply and shows a message otherwise.
 */
package com.lornera.xwwallpaper.view.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lornera.elementlib.common.Logger;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.BaseParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseFragment;

import java.net.HttpURLConnection;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮箱重置密码第三步
 */
public class RetPsdByEmailThirdStepFragment extends BaseFragment{
    /**
     * et_oldPwd holds the repeated entry, which onClick requires to equal et_newPwd.
     */
    private EditText et_newPwd;
    private EditText et_oldPwd;

    private TextView tv_commit;

    /**
     * Both are replaced from the arguments in initView and later placed in the request URL.
     */
    private String input = "";
    private String code = "";

    /**
     * Passing values through setArguments lets them survive the system recreating the fragment,
     * which constructor parameters would not.
     */
    public static RetPsdByEmailThirdStepFragment newInstance(String input, String code){
        RetPsdByEmailThirdStepFragment retPsdByEmailThirdStepFragment = new RetPsdByEmailThirdStepFragment();
        Bundle bundle = new Bundle();
        bundle.putString("input", input);
        bundle.putString("code", code);
        retPsdByEmailThirdStepFragment.setArguments(bundle);
        return retPsdByEmailThirdStepFragment;
    }

    @Override
    protected void setUpContentView(LayoutInflater inflater, ViewGroup container) {
        contentView = inflater.inflate(R.layout.fragment_retrieve_password_by_phone_third_step, container, false);
    }

    @Override
    protected void initView() {
        et_newPwd = contentView.findViewById(R.id.wjmm_et_newPsw);
        et_oldPwd = contentView.findViewById(R.id.wjmm_et_oldPsw);

        tv_commit = contentView.findViewById(R.id.wjmm_tv_commit);
        tv_commit.setOnClickListener(this);

        input = getArguments().getString("input");
        code = getArguments().getString("code");
        Logger.I("hh", "手机找回密码:" + input);
    }

    @Override
    public void doWhenActive() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Checks stop at the first failure, in this order: new password present, at least 6
        // characters, repeat present, then both equal. For example, "abc" fails on length before
        // the repeat is looked at.
        switch (v.getId()){
            case R.id.wjmm_tv_commit:
                String newPwdStr = et_newPwd.getText().toString().trim();
                String oldPwdStr = et_oldPwd.getText().toString().trim();
                if(Utility.isNull(newPwdStr)){
                    showToastShort("请填写新密码");
                } else if(newPwdStr.length() < 6){
                    showToastShort("密码至少6位数");
                } else if(Utility.isNull(oldPwdStr)){
                    showToastShort("请填写旧密码");
                } else if(!newPwdStr.equals(oldPwdStr)){
                    showToastShort("密码不一致，请重新输入");
                } else{
                    updatePassword(newPwdStr);
                }
                break;
        }
    }

    /**
     * 修改密码
     */
    private void updatePassword(String password){
        // All request building is inside the try, so an encoding exception is printed and no
        // request is sent.
        try {
            // URLEncoder.encode(String) uses the platform default charset. Input and code are
            // encoded as UTF-8, so a "+" or "&" in them reaches the server as typed.
            String passwordStr = URLEncoder.encode(password);
            RequestBean bean = new RequestBean();
            bean.setContext(getActivity());
            bean.setHttpType(2);
            bean.setNeedEncrypting(false);
            bean.setNeedSetCookie(true);
            bean.setParseClass(BaseParserBean.class);
            bean.setRequestUrl("api/account/updatePassword"
                    + "?input=" + URLEncoder.encode(input, "UTF-8")
                    + "&code=" + URLEncoder.encode(code, "UTF-8")
                    + "&password=" + passwordStr);

            // On 200 the parsed BaseParserBean decides the result. A true status finishes the
            // activity. A false status toasts the server's msg, or an empty string when
            // Utility.isNull rejects it. A null reply shows a generic failure.
            serverDataManager.getDataFromServerHttpGet(bean, new DataCallback<BaseParserBean>() {
                @Override
                public void processData(int statusCode, BaseParserBean reply, String strResult) {
                    if(statusCode == HttpURLConnection.HTTP_OK){
                        if(reply != null){
                            if(reply.isStatus()){
                                getActivity().finish();
                            } else{
                                showToastShort(Utility.isNull(reply.getMsg()) ? "" :reply.getMsg());
                            }
                        } else{
                            showToastShort("密码修改失败");
                        }
                    } else{
                        // For other statuses the raw body picks the message. A body starting with
                        // "{" is parsed for its "message" key, and one starting with "<html>" gets
                        // a fixed network-failure toast. Anything else is shown as is, and a body
                        // Utility.isNotNull rejects shows nothing.
                        if(Utility.isNotNull(strResult)){
                            if(strResult.trim().startsWith("{")){
                                try {
                                    JSONObject jo = new JSONObject(strResult);
                                    Utility.showToastShort(getActivity(), jo.getString("message"));
                                } catch (JSONException e){
                                    e.printStackTrace();
                                }
                            } else if(strResult.trim().startsWith("<html>")){
                                Utility.showToastShort(getActivity(), "网络连接失败，请稍后重试");
                            } else{
                                Utility.showToastShort(getActivity(), strResult);
                            }
                        }
                    }
                }
            }, false);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
