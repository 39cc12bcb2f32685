/*
 * Checks the seven-day order statistics page, reached from the main screen's tabs or from a
 * sub-account in the account list. page() waits for the last added fragment to be the statistics
 * fragment. rows() waits for the header plus seven day rows and lays the list out tall enough to
 * bind all of them. chartAndRows() flattens the bars and rows into strings. expected() builds the
 * same strings from the current clock, so the assertions hold on whatever day the test runs.
 */
package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.view.activity.order.ChildAccountOrderTJActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatisticOrderChartTest extends AppTest {
    /** the statistics page shown last in the activity */
    static View page(FragmentActivity activity) throws Exception {
        // The fragment is added asynchronously after the tab click or activity start, so it is
        // polled for.
        waitFor(() -> last(activity) instanceof OrderStatisticAmountFragment);
        return last(activity).getView();
    }

    private static Fragment last(FragmentActivity activity) {
        List<Fragment> added = activity.getSupportFragmentManager().getFragments();
        // Returns null when nothing is added yet. The instanceof check in page() is then false and
        // waitFor keeps polling instead of throwing.
        return added.isEmpty() ? null : added.get(added.size() - 1);
    }

    /** the page's list once it holds count rows, laid out tall enough to hold them all */
    static RecyclerView rows(View page, int count) throws Exception {
        RecyclerView list = recycler(page.findViewById(R.id.mPullRecycler));
        waitFor(() -> list.getAdapter().getItemCount() == count);
        // A 5000-pixel height binds every row. Without it, findViewHolderForAdapterPosition could
        // return null for rows below the visible area.
        layOut(list, 5000);
        return list;
    }

    /** the chart's bars, and the rows under it as "date count money" */
    static List<String> chartAndRows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Adapter position 0 is the chart header, so the day rows start at 1.
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("七日下单量", text(header, R.id.tv_chart_des));
        BarData data = ((BarChart) header.findViewById(R.id.barChart)).getData();
        IBarDataSet bars = data.getDataSets().get(0);
        for (int i = 0; i < bars.getEntryCount(); i++) {
            // Each bar becomes its x label, "=", and its value truncated to an int, such as a
            // label followed by "=1".
            out.add(data.getXVals().get(bars.getEntryForIndex(i).getXIndex()) + "=" + (int) bars.getEntryForIndex(i).getVal());
        }
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            out.add(((TextView) row.findViewById(R.id.item_statistic_record_tv_time)).getText() + " "
                    + ((TextView) row.findViewById(R.id.item_statistic_record_tv_kuanNum)).getText() + " "
                    + ((TextView) row.findViewById(R.id.item_statistic_record_tv_money)).getText());
        }
        return out;
    }

    /** what the chart and rows should show for these counts and sums, the oldest day first */
    static List<String> expected(int[] counts, String[] money) {
        List<String> out = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // Day i is i days after six days ago. With i = 0 that is 6 × 86400000 ms before now,
            // and with i = 6 it is now.
            Date day = new Date(System.currentTimeMillis() - (6 - i) * 86400000L);
            out.add(new SimpleDateFormat("MM-dd").format(day) + "=" + counts[i]);
            rows.add(new SimpleDateFormat("yyyy-MM-dd").format(day) + " 下单量：" + counts[i] + " " + money[i] + "元");
        }
        // Bars come before rows, matching the order in which chartAndRows reads them.
        out.addAll(rows);
        return out;
    }

    @Test
    public void theReportsTabChartsTheCompanysOrdersOfTheLastSevenDays() throws Exception {
        loginMaster();
        // Tab index 2 shows the statistics page. In the expected arrays, index 3 is three days ago
        // (6 − 3) and index 5 is yesterday.
        MainActivity main = start(MainActivity.class);
        ((LinearLayout) main.findViewById(R.id.main_tabLayout)).getChildAt(2).performClick();
        // 种子：3 天前子帐号 4×92，昨天主帐号 5×88+3×120；另一公司与 20 天前的不算
        assertEquals(expected(new int[]{0, 0, 0, 1, 0, 1, 0}, new String[]{"0.0", "0.0", "0.0", "368.0", "0.0", "800.0", "0.0"}),
                chartAndRows(rows(page(main), 8)));
    }

    @Test
    public void aSubAccountsChartFromTheAccountListCountsOnlyItsOrders() throws Exception {
        loginMaster();
        AccountManagerActivity accounts = start(AccountManagerActivity.class);
        // 第一行（master_01）展开着，点“查看”
        rows(accounts.findViewById(android.R.id.content), 1).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_account_manager_lay_lookInfo).performClick();
        // The "look" button on the expanded account row starts the sub-account statistics
        // activity.
        ChildAccountOrderTJActivity tj = next(accounts, ChildAccountOrderTJActivity.class);
        assertEquals("下单统计", text(tj, R.id.common_title_text));
        // Only the sub-account's 368.0 order three days ago is counted. Yesterday's order by the
        // master account is left out.
        assertEquals(expected(new int[]{0, 0, 0, 1, 0, 0, 0}, new String[]{"0.0", "0.0", "0.0", "368.0", "0.0", "0.0", "0.0"}),
                chartAndRows(rows(page(tj), 8)));
    }

    @Test
    public void withoutThePricePermissionTheRowsHideTheMoney() throws Exception {
        login("master_01", "123456");
        MainActivity main = start(MainActivity.class);
        ((LinearLayout) main.findViewById(R.id.main_tabLayout)).getChildAt(2).performClick();
        // master_01 sees the same company-wide counts as the master account, but without the price
        // permission every money cell reads "--".
        assertEquals(expected(new int[]{0, 0, 0, 1, 0, 1, 0}, new String[]{"--", "--", "--", "--", "--", "--", "--"}),
                chartAndRows(rows(page(main), 8)));
    }
}
