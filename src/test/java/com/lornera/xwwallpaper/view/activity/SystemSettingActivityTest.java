/*
 * Checks the settings screen opened from the home fragment's title button, for the master account
 * and for a sub-account. settingsFromHome is shared with UpdateCheckTest. It treats the credit
 * text leaving its "--" placeholder as the sign that the account data has arrived.
 */
package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;

import org.junit.Test;

public class SystemSettingActivityTest extends AppTest {
    /** Home's title button, as the user reaches the settings */
    static SystemSettingActivity settingsFromHome() throws Exception {
        MainActivity main = start(MainActivity.class);
        // The home fragment is looked up by the tag "HomeFragment" and is polled for, since it is
        // added after the activity starts.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("HomeFragment") != null);
        main.getSupportFragmentManager().findFragmentByTag("HomeFragment").getView()
                .findViewById(R.id.common_title_btn_back).performClick();
        SystemSettingActivity settings = next(main, SystemSettingActivity.class);
        // Waits until the credit line has changed from its placeholder, so the callers' text
        // assertions see loaded values.
        waitFor(() -> !text(settings, R.id.system_setting_tv_credit).equals("信额：--"));
        return settings;
    }

    @Test
    public void homesTitleButtonOpensTheSettingsWithTheAccountTheCreditLineAndTheVersion() throws Exception {
        loginMaster();
        SystemSettingActivity settings = settingsFromHome();
        assertEquals("星城装饰材料商行", text(settings, R.id.system_setting_tv_name));
        assertEquals("master", text(settings, R.id.system_setting_tv_accountName));
        assertEquals("信额：50000.0 ￥", text(settings, R.id.system_setting_tv_credit));
        assertEquals("当前版本v1.0", text(settings, R.id.system_setting_tv_version));
        // Both master-only rows are visible for the master account.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.system_setting_lay_account_manager).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.system_setting_lay_company_info).getVisibility());
    }

    @Test
    public void aSubAccountDoesNotSeeTheMasterOnlyRows() throws Exception {
        login("master_01", "123456");
        SystemSettingActivity settings = settingsFromHome();
        assertEquals("master_01", text(settings, R.id.system_setting_tv_accountName));
        // For a sub-account, the account manager row, the company info row and the divider line
        // are all gone.
        assertEquals(View.GONE, settings.findViewById(R.id.system_setting_lay_account_manager).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.system_setting_lay_company_info).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.line).getVisibility());
    }
}
