/*
 * Second step of email password recovery: the user enters the received code, which is checked with
 * an HTTP GET to api/account/verifyCode. newInstance puts the account input in the arguments, and
 * initView reads it back and makes this fragment the next button's listener. onClick sends a
 * non-empty code through verifyCode. On a successful reply, the registered
 * EmialTwoToThirdStepCallBack receives the input and code so the flow can move to the third step.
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
 * 邮箱找回密码第二步
 */
public class RetPsdByEmailTwoStepFragment extends BaseFragment{
    private EditText et_yzm;

    private TextView tv_next;

    private String input = "";

    /**
     * Set through setEmailTwoToThirdStepCallBack. When it is unset, a successful verification
     * changes nothing on screen.
     */
    private EmialTwoToThirdStepCallBack callBack;

    public static RetPsdByEmailTwoStepFragment newInstance(String input){
        RetPsdByEmailTwoStepFragment fragment = new RetPsdByEmailTwoStepFragment();
        Bundle bundle = new Bundle();
        bundle.putString("input", input);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setUpContentView(LayoutInflater inflater, ViewGroup container) {
        contentView = inflater.inflate(R.layout.fragment_retrieve_password_by_phone_two_step, container, false);
    }

    @Override
    protected void initView() {
        et_yzm = contentView.findViewById(R.id.retrieve_psd_byPhone_twoStep_et_yzm);

        tv_next = contentView.findViewById(R.id.retrieve_psd_byPhone_twoStep_next);
        tv_next.setOnClickListener(this);

        input = getArguments().getString("input");
        Logger.I("hh", "邮箱找回密码:" + input);
    }

    @Override
    public void doWhenActive() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // BaseFragment's handler runs first; this fragment then handles its own next button.
        super.onClick(v);
        switch (v.getId()){
            case R.id.retrieve_psd_byPhone_twoStep_next:
                String yzm = et_yzm.getText().toString().trim();
                // Only emptiness is checked here; whether the code is right is left to the server.
                if(Utility.isNull(yzm)){
                    showToastShort("请填写验证码");
                } else{
                    verifyCode(yzm);
                }
                break;
        }
    }

    public void setEmailTwoToThirdStepCallBack(EmialTwoToThirdStepCallBack callBack){
        this.callBack = callBack;
    }

    /**
     * 验证验证码是否正确
     */
    private void verifyCode(final String code){
        try {
            RequestBean bean = new RequestBean();
            bean.setContext(getActivity());
            bean.setHttpType(2);
            bean.setNeedEncrypting(false);
            bean.setNeedSetCookie(true);
            bean.setParseClass(BaseParserBean.class);
            // Sends type=email with the stored input and the code as typed, both URL-encoded.
            bean.setRequestUrl("api/account/verifyCode"
                    + "?type=email"
                    + "&input=" + URLEncoder.encode(input, "UTF-8") + "&code=" + URLEncoder.encode(code, "UTF-8"));

            serverDataManager.getDataFromServerHttpGet(bean, new DataCallback<BaseParserBean>() {
                @Override
                public void processData(int statusCode, BaseParserBean baseParserBean, String strResult) {
                    // On 200 with a true status, input and code go to the callback. These are the
                    // same pair that RetPsdByEmailThirdStepFragment.newInstance takes.
                    if(statusCode == HttpURLConnection.HTTP_OK){
                        if(baseParserBean != null){
                            if(baseParserBean.isStatus()){
                                if(callBack != null){
                                    callBack.EmialTwoToThirdStep(input, code);
                                }
                            } else{
                                // A false status toasts the server's msg, or an empty string when
                                // Utility.isNull rejects it. A null parsed reply shows a generic
                                // verification failure.
                                showToastShort(Utility.isNull(baseParserBean.getMsg()) ? "" :baseParserBean.getMsg());
                            }
                        } else{
                            showToastShort("验证失败");
                        }
                    } else{
                        // Non-200 bodies are handled as in the third step. JSON is read for
                        // "message", "<html>" gives a fixed network toast, other text is shown as
                        // is, and a rejected body shows nothing.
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

    /**
     * Receives the account input first and the verified code second, the order in which onClick's
     * success path passes them.
     */
    public interface EmialTwoToThirdStepCallBack{
        void EmialTwoToThirdStep(String email, String yzm);
    }
}
