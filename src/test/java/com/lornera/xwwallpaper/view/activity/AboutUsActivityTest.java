/*
 * Opens the About Us screen from the settings row and checks the eight text rows against the
 * company details the backend returns, each with its label prefix.
 */
package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertEquals;

import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;

import org.junit.Test;

public class AboutUsActivityTest extends AppTest {
    @Test
    public void theAboutRowShowsEveryFieldFromTheStandIn() throws Exception {
        loginMaster();
        SystemSettingActivity settings = SystemSettingActivityTest.settingsFromHome();
        settings.findViewById(R.id.system_setting_lay_about_us).performClick();
        AboutUsActivity about = next(settings, AboutUsActivity.class);
        // The content arrives from an asynchronous request, so the test waits until the first
        // field is filled before comparing the others.
        waitFor(() -> !text(about, R.id.about_us_tv_content).isEmpty());
        int[] ids = {R.id.about_us_tv_content, R.id.about_us_tv_tel1, R.id.about_us_tv_tel2, R.id.about_us_tv_project_tel,
                R.id.about_us_tv_TS_tel, R.id.about_us_tv_CZ, R.id.about_us_tv_email, R.id.about_us_tv_adress};
        String[] shown = {"专注墙纸设计与生产二十年。", "电    话 1 ：0731-88881111", "电    话 2 ：0731-88882222",
                "工程热线：400-800-1111", "投诉热线：400-800-2222", "传      真  ：0731-88883333",
                "邮      箱  ：service@example.com", "地      址  ：湖南省长沙市雨花区 工业园8号"};
        // ids and shown are parallel arrays, so entry i of each describes the same row.
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(about, ids[i]));
        }
    }
}
