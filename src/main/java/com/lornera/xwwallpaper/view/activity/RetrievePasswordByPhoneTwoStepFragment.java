/*
 * Second step of phone-based password recovery. The phone input passed in through the fragment's
 * arguments is kept, the user types a verification code, and the code is checked with a GET
 * request. The click handler rejects a blank code before calling verifyCode. Only a 200 reply
 * whose status is true goes on to the registered step callback, together with the original input
 * and the code. The lifecycle overrides only log each stage with the temp prefix.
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

public class RetrievePasswordByPhoneTwoStepFragment extends BaseFragment {

	private EditText et_yzm;

	private TextView tv_next;
	/**
	 * Set from the "input" argument in initView, then reused in the request query string and in
	 * the callback to step three.
	 */
	private String input = "";
	/**
	 * Put in front of every lifecycle log message under the "hh" tag, so this step's entries carry
	 * the word "two".
	 */
	private String temp = "two ";



	/**
	 * Stores the phone input under the "input" key of the arguments Bundle. initView reads it back
	 * with the same key, so the two must change together.
	 */
	public static RetrievePasswordByPhoneTwoStepFragment
	newInstance(String param) {


		RetrievePasswordByPhoneTwoStepFragment fragment = new RetrievePasswordByPhoneTwoStepFragment();
		Bundle bundle = new Bundle();
		bundle.putString("input", param);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void setUpContentView(LayoutInflater inflater, ViewGroup container) {
		contentView = inflater.inflate(R.layout.fragment_retrieve_password_by_phone_two_step,container,false);
	}

	@Override
	protected void initView() {
		et_yzm = contentView.findViewById(R.id.retrieve_psd_byPhone_twoStep_et_yzm);
		tv_next = contentView.findViewById(R.id.retrieve_psd_byPhone_twoStep_next);
		// Clicks on the next button go to onClick below, which picks the branch by view id.
		tv_next.setOnClickListener(this);

		input = getArguments().getString("input");
		Logger.I("hh", "手机找回密码:"+input);

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.retrieve_psd_byPhone_twoStep_next:

				// The code is trimmed first, so one made only of spaces counts as blank and gets a
				// toast instead of a request.
				String yzm = et_yzm.getText().toString().trim();
				if (Utility.isNull(yzm)){
					showToastShort("请填写验证码");
					return;
				}
				verifyCode(yzm);
				break;
		}
	}

	@Override
	public void doWhenActive() {

	}


	/**
	 * The host implements this to move to step three. It receives the input from the arguments and
	 * the code that passed verification.
	 */
	public interface PhoneTwoToThirdStepCallBack{
		public void PhoneTwoToThirdStep(String input,String code);
	}

	/**
	 * Null until setTwoToThirdStepCallBack is called; a passed verification with no callback set
	 * does nothing the user can see.
	 */
	private PhoneTwoToThirdStepCallBack callBack;
	public void setTwoToThirdStepCallBack(PhoneTwoToThirdStepCallBack callBack){
		this.callBack = callBack;
	}

	/**
	 * 验证手机验证码
	 */
	private void verifyCode(final String code) {
		// The input and code are URL-encoded into the GET query string. A 200 status
		// with a true status field advances. A 200 with a false status shows the server message,
		// or an empty toast if there is none. A 200 with no parsed body shows "验证失败".
		try {
			RequestBean rb = new RequestBean();
			rb.setContext(getActivity());
			rb.setHttpType(2);
			rb.setNeedEncrypting(false);
			rb.setNeedSetCookie(true);
			rb.setParseClass(BaseParserBean.class);
			rb.setRequestUrl("api/account/verifyCode?type=mobile&input="
					+ URLEncoder.encode(this.input, "UTF-8") + "&code=" + URLEncoder.encode(code, "UTF-8"));

			serverDataManager.getDataFromServerHttpGet(rb, new DataCallback<BaseParserBean>() {
				@Override
				public void processData(int statusCode, BaseParserBean reply, String body) {
					if (statusCode == HttpURLConnection.HTTP_OK)// 连接服务器成功
					{
						if (reply != null) {
							if (reply.isStatus()) {
								if (callBack != null){
									callBack.PhoneTwoToThirdStep(input, code);
								}
							} else {
								showToastShort(Utility.isNull(reply
										.getMsg()) ? "" : reply.getMsg());
							}
						} else {
							showToastShort("验证失败");
						}
					} else {
						// For a non-200 reply, a body starting with "{" is read as JSON and its
						// "message" is shown. A body starting with "<html>" gets a generic
						// network-failure toast, any other non-empty body is shown as it is, and
						// an empty body shows nothing.
						if (Utility.isNotNull(body)){
							if (body.trim().startsWith("{")){
								try {
									JSONObject jo = new JSONObject(body);
									// getString throws JSONException when "message" is absent.
									// Such a body ends in the catch, and no toast is shown.
									Utility.showToastShort(getActivity(),jo.getString( "message"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}else if (body.trim().startsWith("<html>")){
								Utility.showToastShort(getActivity(),"网络连接失败，请稍后重试");
							}else{
								Utility.showToastShort(getActivity(),body);
							}

						}
					}
				}
			}, false);

		} catch (Exception e) {
			// Encoding or request-building failures are only printed. No request is sent and the
			// user sees no toast.
			e.printStackTrace();

		}
	}


	/**
	 *
	 * *******************Fragment生命周期********************
	 *
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.I("hh",temp+"step:onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.I("hh",temp+"step:onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.I("hh",temp+"step:onCreateView");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.I("hh",temp+"step:onViewCreated");
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.I("hh",temp+"step:onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.I("hh",temp+"step:onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.I("hh",temp+"step:onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.I("hh",temp+"step:onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.I("hh",temp+"step:onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.I("hh",temp+"step:onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Logger.I("hh",temp+"step:onDetach");
	}
}
