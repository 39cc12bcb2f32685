/*
 * Shows the settings screen for the logged-in account: it sizes the header, fills in the name
 * fields from the stored account info, and offers entries that open other screens, log out, start
 * a recharge or check for updates. setUpContentView inflates the layout and binds the views that
 * initView and initData then use. initData starts two server requests: one for company info, which
 * fills the credit label, and a silent version check that only marks the version label. Clicks
 * reach onClick and are routed by view id. The recharge entry opens a CustomDialog, and the amount
 * entered there drives a payment-data request whose result goes to Pay, with MyPayCallback
 * reporting the outcome as toasts.
 */
package com.lornera.xwwallpaper.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.pay.Constants;
import com.alipay.sdk.pay.Pay;
import com.alipay.sdk.pay.PayResultCallbackImp;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.control.manager.UpdateManager;
import com.lornera.xwwallpaper.domain.CompanyInfoParserBean;
import com.lornera.xwwallpaper.domain.PayParserBean;
import com.lornera.xwwallpaper.domain.UpdateParserBean;
import com.lornera.xwwallpaper.domain.UserInfoParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseAppCompatActivity;
import com.lornera.xwwallpaper.view.widget.CustomDialog;
import com.lornera.xwwallpaper.view.widget.RoundImageView;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;

public class SystemSettingActivity extends BaseAppCompatActivity {


    @Bind(R.id.system_setting_iv_top_bg)
    ImageView iv_topBg;
    @Bind(R.id.system_setting_tv_name)
    TextView tv_name;
    @Bind(R.id.system_setting_tv_phone)
    TextView tv_phone;
    @Bind(R.id.system_setting_iv_header)
    RoundImageView iv_header;
    @Bind(R.id.system_setting_tv_accountName)
    TextView tv_accountName;
    @Bind(R.id.system_setting_tv_balance)
    TextView tv_balance;
    @Bind(R.id.system_setting_tv_credit)
    TextView tv_credit;
    @Bind(R.id.system_setting_tv_integral)
    TextView tv_integral;
    @Bind(R.id.system_setting_lay_account_manager)
    RelativeLayout lay_accountManager;
    @Bind(R.id.system_setting_lay_update_password)
    RelativeLayout lay_updatePassword;
    @Bind(R.id.system_setting_lay_recharge)
    RelativeLayout lay_recharge;
    @Bind(R.id.system_setting_tv_version)
    TextView tv_version;
    @Bind(R.id.system_setting_lay_version)
    RelativeLayout lay_version;
    @Bind(R.id.system_setting_lay_about_us)
    RelativeLayout lay_aboutUs;
    @Bind(R.id.system_setting_lay_feedback)
    RelativeLayout lay_feedback;
    @Bind(R.id.system_setting_lay_company_info)
    RelativeLayout lay_companyInfo;
    @Bind(R.id.login_tv_logout)
    TextView tv_logout;
    @Bind(R.id.system_setting_lay_top_bg)
    RelativeLayout lay_top;
    @Bind(R.id.system_setting_lay_adress_manager)
    RelativeLayout lay_adress;


    /**
     * Account info loaded in initData; onBindView reads it without a null check, so it is only
     * called after this is known to be non-null.
     */
    private UserInfoParserBean userInfoParserBean;

    private final String TAG = SystemSettingActivity.class.getSimpleName();
    private CustomDialog customDialog;

    /**
     * Height in pixels given to the header area, 30% of the screen height.
     */
    private int topBgHeight = 0;
    /**
     * Set from the freshly read account info on each recharge request and sent as the customerId
     * parameter.
     */
    private long customerId;// 客户Id

    /**
     * One callback instance shared by every payment started from this screen.
     */
    private MyPayCallback myPayCallback = new MyPayCallback();

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_sysyem_setting);
        // Binding must follow setContentView, because the binder looks the views up in the layout
        // that was just inflated.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // Multiplication happens before integer division; for example, a screen height of 1920
        // gives 1920 * 3 / 10 = 576 pixels.
        topBgHeight = Utility.getScreenHeight(this) * 3 / 10;
        // The new params replace lay_top's existing ones, so its width matches the parent and its
        // height becomes topBgHeight.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                topBgHeight);
        lay_top.setLayoutParams(params);
    }

    @Override
    protected void initData() {
        showBackBtn();
        setTitle("系统设置");

        // With no stored account, the name fields keep their layout text and no entries are
        // hidden.
        userInfoParserBean = Utility.getAccountInfo(this);
        if (userInfoParserBean != null) {
            onBindView();
        }

        // The label first shows the local version name; a newer server version found by
        // checkVersion replaces it.
        tv_version.setText("当前版本v" + Utility.getCurrentVersionName(this));
        getCompanyInfoData();
        // Passing true makes the check silent: a newer version only turns the label red and shows
        // no dialog, and "already latest" raises no toast.
        checkVersion(true);
    }

    @OnClick({R.id.login_tv_logout, R.id.system_setting_lay_account_manager, R.id.system_setting_lay_update_password,
            R.id.system_setting_lay_recharge, R.id.system_setting_lay_version,
            R.id.system_setting_lay_about_us, R.id.system_setting_lay_feedback, R.id.system_setting_lay_company_info,
            R.id.system_setting_lay_adress_manager})
    @Override
    public void onClick(View view) {
        // Every id handled here must also appear in the @OnClick list; ids not matched by any case
        // do nothing.
        switch (view.getId()) {
            case R.id.login_tv_logout:
                // On logout, the stored password is cleared unless the remember-password flag is
                // exactly 1. WelcomeActivity reads the same flag to decide whether to skip the
                // login screen.
                int isremember = Utility.getIntFromMainSP(SystemSettingActivity.this, "SP_MAIN_REMEMBER_PASSWORD");
                if (isremember != 1) {
                    // 以前未记住密码
                    Utility.saveStringToMainSP(SystemSettingActivity.this, "SP_MAIN_PASSWORD", "");
                }
                Utility.showLoginPageNoToast(SystemSettingActivity.this);
                break;
            case R.id.system_setting_lay_account_manager:
                startActivity(new Intent(SystemSettingActivity.this, AccountManagerActivity.class));
                break;
            case R.id.system_setting_lay_update_password:
                startActivity(new Intent(SystemSettingActivity.this, EditPasswordActivity.class));
                break;
            case R.id.system_setting_lay_recharge:
                // The dialog is created on the first recharge click and reused afterwards;
                // getAliPayData dismisses this same instance once payment starts.
                if (customDialog == null) {
                    customDialog = new CustomDialog(SystemSettingActivity.this);
                }
                customDialog.showRecharge(new CustomDialog.RechargeCallback() {
                    @Override
                    public void recharge(String money) {
                        // The entered amount string is passed on unchanged: it becomes both the
                        // request parameter and the price given to Pay.
                        getAliPayData(money);
                    }
                });
                break;
            case R.id.system_setting_lay_version:
                // A manual check is not silent, so it shows the update prompt or an "already
                // latest" toast.
                checkVersion(false);
                break;
            case R.id.system_setting_lay_about_us:
                startActivity(new Intent(SystemSettingActivity.this, AboutUsActivity.class));
                break;
            case R.id.system_setting_lay_feedback:
                startActivity(new Intent(SystemSettingActivity.this, InfoFeedbackActivity.class));
                break;
            case R.id.system_setting_lay_company_info:
                startActivity(new Intent(SystemSettingActivity.this, CompanyInfoActivity.class));
                break;
            case R.id.system_setting_lay_adress_manager:
                startActivity(new Intent(SystemSettingActivity.this, AdressManagerActivity.class));
                break;
        }
    }

    /**
     * 获取公司信息数据
     */
    private void getCompanyInfoData() {
        try {
            RequestBean bean = new RequestBean();
            bean.setContext(SystemSettingActivity.this);
            bean.setHttpType(2);
            bean.setRequestUrl("api/system/myCompany");
            bean.setNeedEncrypting(false);
            bean.setParseClass(CompanyInfoParserBean.class);

            serverDataManager.getDataFromServerHttpGet(bean, new DataCallback<CompanyInfoParserBean>() {
                @Override
                public void processData(int code, CompanyInfoParserBean companyInfo, String body) {
                    // The credit label changes only on HTTP 200 with a parsed body; a limit of
                    // 5000 shows "信额：5000 ￥". Other codes go to Utility.judgeStatusCode together
                    // with the response body.
                    if (code == HttpURLConnection.HTTP_OK && companyInfo != null) {
                        tv_credit.setText("信额：" + companyInfo.getCreditLimit() + " ￥");
                    } else {
                        if (!Utility.judgeStatusCode(SystemSettingActivity.this, code, body)) {
                        }
                    }
                }
            }, false);
        } catch (Exception e) {
            // If building or sending the request throws, the trace is printed and the credit label
            // keeps its layout text.
            e.printStackTrace();
        }
    }


    private void onBindView() {
        // Entries are hidden only when the account type passes Utility.isNotNull and differs from
        // "master"; otherwise all entries stay visible.
        String accountType = userInfoParserBean.getAccountType();
        // 如果不是主账号
        if (Utility.isNotNull(accountType) && !"master".equals(accountType)) {
            // 如果不是主账号隐藏账号管理
            lay_accountManager.setVisibility(View.GONE);
            // 如果不是主账号隐藏公司信息
            lay_companyInfo.setVisibility(View.GONE);
            // This divider is not a bound field, so it is looked up directly and hidden along with
            // the two entries.
            findViewById(R.id.line).setVisibility(View.GONE);
        }

        // A name that Utility.isNull rejects is shown as an empty string.
        tv_name.setText(Utility.isNull(userInfoParserBean.getCustomerName()) ? "" : userInfoParserBean.getCustomerName());
        tv_accountName.setText(Utility.isNull(userInfoParserBean.getAccountName()) ? "" : userInfoParserBean.getAccountName());
    }

    /**
     * 检查更新
     */
    private void checkVersion(final boolean inSilence) {
        try {
            RequestBean bean = new RequestBean();
            bean.setContext(SystemSettingActivity.this);
            // Unlike the company-info request, this one sets the session cookie.
            bean.setNeedSetCookie(true);
            bean.setNeedEncrypting(false);
            bean.setHttpType(2);
            bean.setRequestUrl("api/version/newest?clientType=android");
            bean.setParseClass(UpdateParserBean.class);
            serverDataManager.getDataFromServerHttpGet(bean, new DataCallback<UpdateParserBean>() {
                        @Override
                        public void processData(int code, UpdateParserBean updateInfo, String body) {
                            if (code == HttpURLConnection.HTTP_OK) {
                                // Resetting the label on each 200 response lets a later manual
                                // check show the local version before deciding whether to mark it
                                // again.
                                tv_version.setText("当前版本v" + Utility.getCurrentVersionName(SystemSettingActivity.this));

                                if (updateInfo != null) {
                                    // 请求检查升级
                                    UpdateManager updateManager = new UpdateManager(SystemSettingActivity.this, updateInfo);
                                    // Either UpdateManager's own comparison or the server's
                                    // needUpdate flag is enough to treat the version as outdated.
                                    if (updateManager.isUpdate() || updateInfo.isNeedUpdate()) {
                                        if (inSilence) {
                                            tv_version.setText("有新的版本");
                                            tv_version.setTextColor(getResources().getColor(R.color.red));
                                        } else {
                                            // The cancel listener is empty, so cancelling the
                                            // prompt just closes it and the screen stays open.
                                            updateManager.checkUpdate(false, new DialogInterface.OnCancelListener() {
                                                @Override
                                                public void onCancel(DialogInterface dialog) {
                                                }
                                            });
                                        }
                                    } else {
                                        if (!inSilence) {
                                            showToastShort("已是最新版本");
                                        }
                                    }
                                } else {
                                    // A 200 response with no parsed body shows this toast even
                                    // during the silent check.
                                    showToastShort("服务器异常...");
                                }
                            } else {
                                if (!Utility.judgeStatusCode(SystemSettingActivity.this, code, body)) {
                                }
                            }
                        }
                    }
                    , inSilence);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付宝支付
     */
    private void getAliPayData(String amount) {
        // The account info is read again here rather than taken from the field; if it is null, no
        // request is sent and the dialog stays open.
        UserInfoParserBean userInfoParserBean = Utility.getAccountInfo(this);
        if (userInfoParserBean != null) {
            customerId = userInfoParserBean.getCustomerId();
            RequestBean bean = new RequestBean();
            // LinkedHashMap keeps amount before customerId in insertion order.
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put("amount", amount);
            map.put("customerId", customerId);

            bean.setContext(this);
            bean.setHttpType(3);
            bean.setRequestUrl("api/payment/alipay/payData");
            bean.setRequestDataMap(map);
            bean.setNeedSetCookie(true);
            bean.setNeedEncrypting(false);
            bean.setParseClass(PayParserBean.class);

            serverDataManager.getDataFromServer(bean, new DataCallback<PayParserBean>() {
                @Override
                public void processData(int paramInt, PayParserBean paramObject, String paramString) {
                    // The raw 200 equals HttpURLConnection.HTTP_OK, the constant the other
                    // callbacks use.
                    if (paramInt == 200) {
                        // Subject and body are fixed strings, and the price is overwritten with
                        // the entered amount before the order goes to Pay for
                        // Constants.PAY_ALIPAY.
                        paramObject.setSubject("测试的商品");
                        paramObject.setBody("该测试商品的详细描述");
                        paramObject.setPrice(amount);
                        new Pay(SystemSettingActivity.this,
                                myPayCallback).pay(Constants.PAY_ALIPAY, paramObject);
                        // The dialog is dismissed only after payment starts; on a non-200 response
                        // it stays open.
                        customDialog.dismiss();
                    } else {
                        if (!Utility.judgeStatusCode(SystemSettingActivity.this, paramInt, paramString)) {
                        }
                    }
                }
            }, false);
        }
    }

    /**
     * As an inner class, it can call the activity's showToastShort. resultStatus is compared as a
     * string, each listed code gets its own toast, and any other value falls through to the
     * generic failure toast.
     */
    public class MyPayCallback extends PayResultCallbackImp {

        @Override
        public void onFail(String result, int whatError, String resultStatus) {
            if ("8000".equals(resultStatus)) {
                showToastShort("支付结果确认中");
            } else if ("4000".equals(resultStatus)) {
                showToastShort("订单支付失败");
            } else if ("6001".equals(resultStatus)) {
                showToastShort("取消支付");
            } else if ("6002".equals(resultStatus)) {
                showToastShort("网络连接出错");
            } else {
                showToastShort("支付失败");
            }
        }

        @Override
        public void onSuccess(String result, int whatSucc) {
            // Success only shows a toast; the balance label on this screen is not refreshed here.
            showToastShort("支付成功");
        }

    }
}
