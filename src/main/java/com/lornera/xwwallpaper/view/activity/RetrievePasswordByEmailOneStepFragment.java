/*
 * Collects an email address, asks the server to send a verification code to it, and on success
 * hands the address to the registered EmailOneToTwoCallBack so the flow can move on. initView
 * wires the next button to onClick, which validates the text and calls getYZMData; the
 * asynchronous reply either fires the callback or shows a toast. If no callback has been set
 * through setEmailOneToTwoCallBack by the time a successful reply arrives, nothing further
 * happens.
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

public class RetrievePasswordByEmailOneStepFragment extends BaseFragment {

  private EditText et_email;
  private TextView tv_next;
  /**
   * Filled from the "params" argument in initView and only logged there; the initial "" is
   * overwritten, possibly with null if newInstance was given null.
   */
  private String params = "";
  private EmailOneToTwoCallBack callBack;

  /**
   * Keeps params in the argument Bundle so it survives fragment re-creation; initView reads it
   * back under the same "params" key.
   */
  public static RetrievePasswordByEmailOneStepFragment newInstance(String params)
  {
    RetrievePasswordByEmailOneStepFragment fragment = new RetrievePasswordByEmailOneStepFragment();
    Bundle bundle = new Bundle();
    bundle.putString("params", params);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override protected void setUpContentView(LayoutInflater inflater, ViewGroup container)
  {
    contentView = inflater.inflate(R.layout.fragment_retrieve_password_by_email_one_step, container, false);
  }

  @Override protected void initView()
  {
    et_email = contentView.findViewById(R.id.retrieve_psd_byEmail_oneStep_et_email);
    tv_next = contentView.findViewById(R.id.retrieve_psd_byEmail_oneStep_tv_next);
    tv_next.setOnClickListener(this);
    // Needs the arguments that newInstance sets; a fragment built another way has no Bundle here.
    params = getArguments().getString("params");
    Logger.I("hh","邮箱找回密码："+params);
  }

  @Override protected void initData()
  {

  }

  @Override public void onClick(View v)
  {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.retrieve_psd_byEmail_oneStep_tv_next:
        // Trimmed so input of only spaces counts as empty and no surrounding spaces reach the
        // server.
        String email = et_email.getText().toString().trim();
        if (Utility.isNull(email)) {
          showToastShort("请输入邮箱");
          return;
        }
        getYZMData(email);
        break;

      default:
        break;
    }
  }

  @Override public void doWhenActive()
  {

  }

  private void getYZMData(final String input)
  {
    try {
      RequestBean bean = new RequestBean();
      bean.setContext(getActivity());
      bean.setHttpType(2);
      bean.setNeedEncrypting(false);
      bean.setNeedSetCookie(true);
      bean.setParseClass(BaseParserBean.class);
      bean.setRequestUrl("api/account/sendCode?type=email&input=" + URLEncoder.encode(input));
      serverDataManager.getDataFromServerHttpGet(bean, new DataCallback<BaseParserBean>() {

        @Override public void processData(int statusCode, BaseParserBean reply, String json)
        {
          // Only an HTTP 200 reply is judged by the parsed bean: its status flag chooses between
          // advancing and showing the server message, which becomes an empty toast when the
          // message is missing.
          if (statusCode == HttpURLConnection.HTTP_OK) {
            if (reply != null) {
              if (reply.isStatus()) {
                if(callBack != null){
                  callBack.emailOneToTwo(input);
                }
              } else {
                showToastShort(Utility.isNull(reply.getMsg())?"":reply.getMsg());
              }
            } else {
              showToastShort("获取验证码失败");
            }
          }else {
            // On any other status the raw body picks the toast: a trimmed body starting with "{"
            // shows its "message", one starting with "<html>" shows a generic network failure, and
            // anything else is shown as is.
            if (Utility.isNotNull(json)) {
              if (json.trim().startsWith("{")) {
                try {
                  JSONObject jo = new JSONObject(json);

                  // optString falls back to the generic failure text when "message" is absent;
                  // malformed JSON is only printed and shows no toast.
                  Utility.showToastShort(getActivity(), jo.optString("message", "获取验证码失败"));
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              } else if (json.trim().startsWith("<html>")) {

                Utility.showToastShort(getActivity(), "网络连接失败，请稍后重试");
              } else {

                Utility.showToastShort(getActivity(), json);
              }
            }
          }
        }
      }, false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setEmailOneToTwoCallBack(
      EmailOneToTwoCallBack emailOneToTwoCallBack)
  {
    // Holds a single listener, so a later call replaces the earlier one.
    callBack = emailOneToTwoCallBack;
  }

  public interface EmailOneToTwoCallBack{
    void emailOneToTwo(String email);
  }
}
