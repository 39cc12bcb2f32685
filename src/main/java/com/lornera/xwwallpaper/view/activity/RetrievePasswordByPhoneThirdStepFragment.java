/*
 * Final step of the reset flow: takes the account input and the verification code from the
 * argument Bundle, reads a new password twice, and sends all three to the updatePassword endpoint.
 * onClick checks the two entries in a fixed order before calling updatePassword, whose
 * asynchronous reply finishes the hosting activity on success or shows a toast. The lifecycle
 * overrides only delegate to super and log each callback under "hh" with the "third " prefix.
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

public class RetrievePasswordByPhoneThirdStepFragment extends BaseFragment {

  private EditText et_newPwd;
  private EditText et_oldPwd;
  private TextView tv_commit;
  /**
   * input and code are read from the arguments in initView and sent back, URL-encoded, in the
   * update request.
   */
  private String input = "";
  private String code = "";
  private String temp = "third ";

  /**
   * Both values travel in the argument Bundle so they survive re-creation; initView reads them
   * back under the same keys.
   */
  public static RetrievePasswordByPhoneThirdStepFragment newInstance(String input,String code)
  {
    RetrievePasswordByPhoneThirdStepFragment fragment =
        new RetrievePasswordByPhoneThirdStepFragment();
    Bundle bundle = new Bundle();
    bundle.putString("input", input);
    bundle.putString("code", code);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override protected void setUpContentView(LayoutInflater inflater, ViewGroup container)
  {
    contentView = inflater.inflate(R.layout.fragment_retrieve_password_by_phone_third_step, container, false);
  }

  @Override protected void initView()
  {
    et_newPwd = contentView.findViewById(R.id.wjmm_et_newPsw);
    et_oldPwd = contentView.findViewById(R.id.wjmm_et_oldPsw);
    tv_commit = contentView.findViewById(R.id.wjmm_tv_commit);

    tv_commit.setOnClickListener(this);
    input = getArguments().getString("input");
    code = getArguments().getString("code");
    Logger.I("hh", "手机找回密码:" + input);
  }

  @Override protected void initData()
  {

  }

  @Override public void onClick(View v)
  {
    switch (v.getId()) {
      case R.id.wjmm_tv_commit:
        // Checks run in order: empty new password, fewer than 6 characters, empty second entry,
        // then mismatch; the first failing check shows its toast and stops.
        String newPwdStr = et_newPwd.getText().toString().trim();
        String oldPwdStr = et_oldPwd.getText().toString().trim();
        if (Utility.isNull(newPwdStr)) {
          showToastShort("请填写新密码");
          return;
        }
        // Length is counted after trimming, so "12345" is rejected and "123456" passes.
        if(newPwdStr.length()<6){
          showToastShort("密码至少6位数");
          return;
        }
        if (Utility.isNull(oldPwdStr)) {
          showToastShort("请填写旧密码");
          return;
        }
        // The second entry must equal the first exactly, case included, after both are trimmed.
        if (!newPwdStr.equals(oldPwdStr)) {
          showToastShort("密码不一致，请重新输入");
          return;
        }

        updatePassword(newPwdStr);
        break;

      default:
        break;
    }
  }

  @Override public void doWhenActive()
  {

  }

  private void updatePassword(String password){
    try {
      // Encoded so characters like & cannot split the query; e.g. "p&ss word" becomes
      // "p%26ss+word".
      String encodedPassword = URLEncoder.encode(password);

      RequestBean bean = new RequestBean();
      bean.setContext(getActivity());
      bean.setHttpType(2);
      bean.setNeedEncrypting(false);
      bean.setNeedSetCookie(true);
      bean.setParseClass(BaseParserBean.class);
      // For input 13800000000, code 1234 and password abc123 this builds
      // "api/account/updatePassword?input=13800000000&code=1234&password=abc123".
      bean.setRequestUrl("api/account/updatePassword?input="+URLEncoder.encode(input)+"&code="+URLEncoder.encode(code)+"&password="+encodedPassword);
      serverDataManager.getDataFromServerHttpGet(bean, new DataCallback<BaseParserBean>() {

        @Override public void processData(int statusCode, BaseParserBean reply, String json)
        {
          if (statusCode == HttpURLConnection.HTTP_OK) {
            if (reply != null) {
              if (reply.isStatus()) {
                // On success the whole hosting activity closes instead of moving to another step.
                getActivity().finish();
              } else {
                showToastShort(Utility.isNull(reply.getMsg())?"":reply.getMsg());
              }
            } else {
              // A 200 reply that could not be parsed into a bean counts as a failed change.
              showToastShort("修改密码失败");
            }
          }else {
            if (Utility.isNotNull(json)) {
              if (json.trim().startsWith("{")) {
                try {
                  JSONObject jo = new JSONObject(json);

                  // Unlike optString, getString throws when "message" is missing; that
                  // JSONException is caught and only printed, so no toast appears.
                  Utility.showToastShort(getActivity(), jo.getString("message"));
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
      // Errors while building or sending the request are only printed.
      e.printStackTrace();
    }
  }

  /**
   * The lifecycle overrides from here on log entries such as "third step:onAttach" and change
   * nothing else.
   */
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
}
