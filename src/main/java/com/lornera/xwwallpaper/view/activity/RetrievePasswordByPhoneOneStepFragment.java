/*
 * Collects a phone number, asks the server to send a verification code to it by text, and on
 * success passes the number to the registered PhoneOneToTwoCallBack so the next step can begin.
 * onClick validates the trimmed number and calls getYZMData, whose asynchronous reply either fires
 * the callback or shows a toast built from the parsed bean or the raw body. The lifecycle
 * overrides add no behaviour: each delegates to super and logs the callback name under the tag
 * "hh", prefixed with temp.
 */
package com.lornera.xwwallpaper.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class RetrievePasswordByPhoneOneStepFragment extends BaseFragment {

  private EditText et_phone;
  private TextView tv_next;
  /**
   * Read from the "params" argument in initView and used only in a log line.
   */
  private String params = "";
  /**
   * Prefix for the lifecycle log lines; the trailing space makes them read "one step:onResume".
   */
  private String temp = "one ";
  private PhoneOneToTwoCallBack callBack;
  /**
   * Stores params in the argument Bundle so it survives fragment re-creation and initView can read
   * it back.
   */
  public static RetrievePasswordByPhoneOneStepFragment newInstance(String params)
  {
    RetrievePasswordByPhoneOneStepFragment fragment =
        new RetrievePasswordByPhoneOneStepFragment();
    Bundle bundle = new Bundle();
    bundle.putString("params", params);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Replaces any earlier listener; with null, a successful send does not advance the flow.
   */
  public void setCallBack(PhoneOneToTwoCallBack callBack)
  {
    this.callBack = callBack;
  }

  @Override protected void setUpContentView(LayoutInflater inflater, ViewGroup container)
  {
    contentView = inflater.inflate(R.layout.fragment_retrieve_password_by_phone_one_step, container, false);
  }

  @Override protected void initView()
  {
    et_phone = contentView.findViewById(R.id.retrieve_psd_byPhone_oneStep_et_phoneNum);
    tv_next = contentView.findViewById(R.id.retrieve_psd_byPhone_oneStep_tv_next);
    tv_next.setOnClickListener(this);
    params = getArguments().getString("params");
    Logger.I("hh", "手机找回密码：" + params);
  }

  @Override protected void initData()
  {

  }

  @Override public void onClick(View v)
  {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.retrieve_psd_byPhone_oneStep_tv_next:
        // Trimmed so input of only spaces is rejected and no surrounding spaces are sent.
        String tel = et_phone.getText().toString().trim();
        if (Utility.isNull(tel)) {
          showToastShort("请输入手机号码");
          return;
        }
        getYZMData(tel);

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
      // Same endpoint as the email flow but with type=mobile; e.g. "138 0000" is sent as
      // "input=138+0000".
      bean.setRequestUrl("api/account/sendCode?type=mobile&input=" + URLEncoder.encode(input));
      serverDataManager.getDataFromServerHttpGet(bean, new DataCallback<BaseParserBean>() {

        @Override public void processData(int statusCode, BaseParserBean reply, String json)
        {
          // A 200 reply is decided by the bean's status flag; a failing flag shows the server
          // message, or an empty toast when it has none.
          if (statusCode == HttpURLConnection.HTTP_OK) {
            if (reply != null) {
              if (reply.isStatus()) {
                if (callBack != null) {
                  // Receives the trimmed number exactly as it was sent in the request.
                  callBack.PhoneOneToTwoCallBack(input);
                }
              } else {
                showToastShort(Utility.isNull(reply.getMsg()) ? "" : reply.getMsg());
              }
            } else {
              showToastShort("获取验证码失败");
            }
          } else {
            // A non-200 body is routed by its trimmed start: "{" shows its "message" (or the
            // generic failure text), "<html>" shows a network failure notice, and other text is
            // shown verbatim; an empty body shows nothing.
            if (Utility.isNotNull(json)) {
              if (json.trim().startsWith("{")) {
                try {
                  JSONObject jo = new JSONObject(json);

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
      // Failures while building or sending the request are only printed, so the user sees no
      // feedback.
      e.printStackTrace();
    }
  }

  @Override public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    Logger.I("hh",temp+"step:onAttach");
  }

  @Override public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Logger.I("hh",temp+"step:onCreate");
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Logged before delegating, so this entry appears ahead of any log the base produces while
    // building the view.
    Logger.I("hh",temp+"step:onCreateView");
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    Logger.I("hh",temp+"step:onViewCreated");
  }

  @Override public void onStart()
  {
    super.onStart();
    Logger.I("hh",temp+"step:onStart");
  }

  @Override public void onResume()
  {
    super.onResume();
    Logger.I("hh",temp+"step:onResume");
  }

  @Override public void onPause()
  {
    super.onPause();
    Logger.I("hh",temp+"step:onPause");
  }

  @Override public void onStop()
  {
    super.onStop();
    Logger.I("hh",temp+"step:onStop");
  }

  @Override public void onDestroyView()
  {
    super.onDestroyView();
    Logger.I("hh",temp+"step:onDestroyView");
  }

  @Override public void onDestroy()
  {
    super.onDestroy();
    Logger.I("hh",temp+"step:onDestroy");
  }

  @Override public void onDetach()
  {
    super.onDetach();
    Logger.I("hh",temp+"step:onDetach");
  }

  public interface PhoneOneToTwoCallBack{
    /**
     * Invoked only after the server confirms the code was sent.
     */
    public void PhoneOneToTwoCallBack(String str);
  }
}
