/*
 * Shows the signed-in company's profile, fetched with one GET request. initView looks up sixteen
 * text views. initData sets the title and sends the request, and the callback copies each field of
 * the parsed CompanyInfoParserBean into its view. The views must be looked up before onBindView
 * runs; otherwise setText throws, and the exception is caught and logged. No parameters are sent,
 * because the request path carries no id.
 */
package com.lornera.xwwallpaper.view.activity;

import android.view.View;
import android.widget.TextView;

import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.CompanyInfoParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseAppCompatActivity;

import java.net.HttpURLConnection;

//企业信息
public class CompanyInfoActivity extends BaseAppCompatActivity{

    /**
     * The fields are looked up with $ in initView. Field names do not always match the view ids,
     * e.g. tv_salesrep is company_info_tv_contract_zhuxiao.
     */
    private TextView tv_companyName;
    private TextView tv_companyNum;
    private TextView tv_shAdress;
    private TextView tv_businessLicense;
    private TextView tv_linkman;
    private TextView tv_linkTel;
    private TextView tv_linkPhone;
    private TextView tv_email;
    private TextView tv_salesrep;
    private TextView tv_legalPerson;
    private TextView tv_taxCode;
    private TextView tv_openAccountBank;
    /**
     * Filled from getStaffAccountName.
     */
    private TextView tv_account;
    private TextView tv_payCondition;
    /**
     * This field and tv_creditLimit skip the empty check that every other text field gets, and are
     * shown after a currency prefix.
     */
    private TextView tv_balance;
    private TextView tv_creditLimit;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_company_info);
    }

    @Override
    protected void initView() {
        // The lookups run in a different order from the field declarations. Each id must exist in
        // activity_company_info.
        tv_companyNum=$(R.id.company_info_tv_companyNum);
        tv_companyName=$(R.id.company_info_tv_companyName);
        tv_businessLicense=$(R.id.company_info_tv_business_license);
        tv_shAdress=$(R.id.company_info_tv_adress);
        tv_linkman=$(R.id.company_info_tv_contract_people);
        tv_linkTel=$(R.id.company_info_tv_contract_tel);
        tv_linkPhone=$(R.id.company_info_tv_contract_phone);
        tv_email=$(R.id.company_info_tv_contract_email);
        tv_salesrep=$(R.id.company_info_tv_contract_zhuxiao);
        tv_legalPerson=$(R.id.company_info_tv_legal_persion);
        tv_taxCode=$(R.id.company_info_tv_taxNum);
        tv_openAccountBank=$(R.id.company_info_tv_openBank);
        tv_account=$(R.id.company_info_tv_account);
        tv_payCondition=$(R.id.company_info_tv_pay_condition);
        tv_balance=$(R.id.company_info_tv_balance);
        tv_creditLimit=$(R.id.company_info_tv_credit_limit);
    }

    @Override
    protected void initData() {
        showBackBtn();
        setTitle("企业信息");
        // The request is sent as soon as the title is set. Nothing else on this screen triggers a
        // reload.
        getData();
    }

    @Override
    public void onClick(View v) {

    }

    //获取信息
    private void getData(){
        try{
            RequestBean requestBean=new RequestBean();

            requestBean.setContext(CompanyInfoActivity.this);
            requestBean.setHttpType(2);
            requestBean.setRequestUrl("api/system/myCompany");
            requestBean.setNeedEncrypting(false);
            // The parse class makes the callback receive a CompanyInfoParserBean instead of raw
            // text.
            requestBean.setParseClass(CompanyInfoParserBean.class);

            serverDataManager.getDataFromServerHttpGet(requestBean, new DataCallback<CompanyInfoParserBean>() {
                @Override
                public void processData(int code, CompanyInfoParserBean companyInfo, String body) {
                    // Only a 200 response with a parsed object fills the views. Every other
                    // outcome goes to Utility.judgeStatusCode, whose result only triggers an early
                    // return.
                    if ((code == HttpURLConnection.HTTP_OK)
                            && (companyInfo != null)) {
                        onBindView(companyInfo);
                    } else {

                        if (Utility.judgeStatusCode(CompanyInfoActivity.this, code,
                                body)) {
                            return;
                        }
                    }
                }
            }, false);
        }catch (Exception e){
            // Exceptions while building or sending the request are only logged, and every view
            // keeps its layout text.
            e.printStackTrace();
        }
    }

    //将数据绑定到控件
    private void onBindView(CompanyInfoParserBean companyInfo){
        // Each text field falls back to "" when Utility.isNull says it is empty. Balance and
        // credit limit are appended straight after the prefix, so a balance of 12.5 shows as "￥
        // 12.5".
        try{
            //编号
            tv_companyNum.setText((Utility.isNull(companyInfo.getSerialNo())?"":companyInfo.getSerialNo()));
            //企业名称
            tv_companyName.setText((Utility.isNull(companyInfo.getCompanyName())?"":companyInfo.getCompanyName()));
            //营业执照
            tv_businessLicense.setText((Utility.isNull(companyInfo.getBusinessLicense())?"":companyInfo.getBusinessLicense()));
            //送货地址
            tv_shAdress.setText((Utility.isNull(companyInfo.getAddress())?"":companyInfo.getAddress()));
            //企业联系人
            tv_linkman.setText((Utility.isNull(companyInfo.getLinkman())?"":companyInfo.getLinkman()));
            //固定电话
            tv_linkTel.setText((Utility.isNull(companyInfo.getTelephone())?"":companyInfo.getTelephone()));
            //手机
            tv_linkPhone.setText((Utility.isNull(companyInfo.getPhone())?"":companyInfo.getPhone()));
            //邮箱
            tv_email.setText((Utility.isNull(companyInfo.getEmail())?"":companyInfo.getEmail()));
            //所属专销
            tv_salesrep.setText((Utility.isNull(companyInfo.getSalesrepName())?"":companyInfo.getSalesrepName()));
            //法定代表人
            tv_legalPerson.setText((Utility.isNull(companyInfo.getLegalPerson())?"":companyInfo.getLegalPerson()));
            //税号
            tv_taxCode.setText((Utility.isNull(companyInfo.getTaxCode())?"":companyInfo.getTaxCode()));
            //开户行
            tv_openAccountBank.setText((Utility.isNull(companyInfo.getBank())?"":companyInfo.getBank()));
            //银行账号
            tv_account.setText((Utility.isNull(companyInfo.getStaffAccountName())?"":companyInfo.getStaffAccountName()));
            //结算方式
            tv_payCondition.setText((Utility.isNull(companyInfo.getPaymentType())?"":companyInfo.getPaymentType()));
            //企业余额
            tv_balance.setText("￥ "+companyInfo.getBalance());
            //信用额度
            tv_creditLimit.setText("￥ "+companyInfo.getCreditLimit());

        }catch (Exception e){
            // The whole binding sits in one try block, so an exception stops the remaining
            // setters. Fields set before the failure keep their new text, and later ones keep
            // their layout text.
            e.printStackTrace();
        }
    }
}
