/*
 * Opens the settings screen through SystemSettingActivityTest.settingsFromHome, taps the company
 * row, and checks that every field of the company info screen shows the backend's value, pairing
 * each view id with its expected text.
 */
package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertEquals;

import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;

import org.junit.Test;

public class CompanyInfoActivityTest extends AppTest {
    @Test
    public void theCompanyRowShowsEveryFieldOfTheCompany() throws Exception {
        loginMaster();
        SystemSettingActivity settings = SystemSettingActivityTest.settingsFromHome();
        settings.findViewById(R.id.system_setting_lay_company_info).performClick();
        CompanyInfoActivity info = next(settings, CompanyInfoActivity.class);
        // Only the company number is awaited; the other fields are read after it is filled.
        waitFor(() -> !text(info, R.id.company_info_tv_companyNum).isEmpty());
        // ids and shown are parallel arrays of 16 entries each, and index i pairs a view with its
        // text. The balance and the credit limit are shown with a "￥ " prefix.
        int[] ids = {R.id.company_info_tv_companyNum, R.id.company_info_tv_companyName, R.id.company_info_tv_business_license,
                R.id.company_info_tv_adress, R.id.company_info_tv_contract_people, R.id.company_info_tv_contract_tel,
                R.id.company_info_tv_contract_phone, R.id.company_info_tv_contract_email, R.id.company_info_tv_contract_zhuxiao,
                R.id.company_info_tv_legal_persion, R.id.company_info_tv_taxNum, R.id.company_info_tv_openBank,
                R.id.company_info_tv_account, R.id.company_info_tv_pay_condition, R.id.company_info_tv_balance,
                R.id.company_info_tv_credit_limit};
        String[] shown = {"KH1001", "星城装饰材料商行", "91430100MA4L000001", "湖南省长沙市岳麓区麓谷大道1号", "张伟",
                "0731-88880001", "13800000001", "master@example.com", "王芳", "张伟", "91430100MA4L000001",
                "中国工商银行长沙麓谷支行", "master", "预付款", "￥ 12000.5", "￥ 50000.0"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(info, ids[i]));
        }
    }
}
