/*
 * Starts the rebate screen with no extras and checks that each of its six detail fields shows an
 * empty string.
 */
package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertEquals;

import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;

import org.junit.Test;

public class RebateActivityTest extends AppTest {
    @Test
    public void startedDirectlyTheRebateScreenShowsItsEmptyForm() {
        RebateActivity rebate = start(RebateActivity.class);
        for (int id : new int[]{R.id.rebate_tv_orderNum, R.id.rebate_tv_time, R.id.rebate_tv_applyPerson,
                R.id.retabe_tv_status, R.id.retabe_tv_money, R.id.rebate_tv_reason}) {
            assertEquals("", text(rebate, id));
        }
    }
}
