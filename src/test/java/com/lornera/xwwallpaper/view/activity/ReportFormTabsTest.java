/*
 * Hosts the report-form fragment in the main activity and checks its three tabs and their pager
 * pages. The order page shows the server's seven-day figures, the expense page shows seven random
 * bars, and the other page shows two static rows. It also checks that the pages come back after
 * the fragment is detached and re-attached.
 */
package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;

import org.junit.Test;

import java.util.Arrays;

public class ReportFormTabsTest extends AppTest {
    /** the pager's page i (the report form keeps its pages in its own child fragment manager) */
    private static View page(ReportFormFragment report, int i) throws Exception {
        // The tag is the form that FragmentPagerAdapter gives its page fragments. The page may not
        // be added yet, so the test waits for it before reading its view.
        String tag = "android:switcher:" + R.id.viewpager + ":" + i;
        waitFor(() -> report.getChildFragmentManager().findFragmentByTag(tag) != null);
        return report.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void hostedTheReportFormShowsTheOrderExpenseAndOtherStatistics() throws Exception {
        loginMaster();
        MainActivity main = start(MainActivity.class);
        ReportFormFragment report = new ReportFormFragment();
        // commitNow makes the fragment's view exist before the tabs and pager are read.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_content, report).commitNow();
        TabLayout tabs = report.getView().findViewById(R.id.tablayout);
        ViewPager pager = report.getView().findViewById(R.id.viewpager);
        assertEquals(3, tabs.getTabCount());
        assertEquals(Arrays.asList("下单量统计", "费用统计", "其他统计"), Arrays.asList(tabs.getTabAt(0).getText().toString(),
                tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));
        // 下单量：与报表 tab 同样来自服务端的七日统计
        RecyclerView orders = StatisticOrderChartTest.rows(page(report, 0), 8);
        // Seven days of order counts and amounts; only the fourth and sixth days have orders.
        assertEquals(StatisticOrderChartTest.expected(new int[]{0, 0, 0, 1, 0, 1, 0},
                new String[]{"0.0", "0.0", "0.0", "368.0", "0.0", "800.0", "0.0"}), StatisticOrderChartTest.chartAndRows(orders));

        // 费用：代码自己造的 7 天随机柱（3~103）和 9 行空记录
        tabs.getTabAt(1).select();
        RecyclerView expenseRows = StatisticOrderChartTest.rows(page(report, 1), 10);
        View header = expenseRows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("七日费用支出", text(header, R.id.tv_chart_des));
        BarData bars = ((BarChart) header.findViewById(R.id.barChart)).getData();
        assertEquals(Arrays.asList("第0天", "第1天", "第2天", "第3天", "第4天", "第5天", "第6天"), bars.getXVals());
        for (int i = 0; i < 7; i++) {
            BarEntry bar = bars.getDataSets().get(0).getEntryForIndex(i);
            // The bars are random, so each is checked only for its x index and for a value from 3
            // to 103.
            assertTrue(bar.getXIndex() == i && bar.getVal() >= 3 && bar.getVal() <= 103);
        }

        // 其他：两行静态的“其他统计”
        tabs.getTabAt(2).select();
        RecyclerView otherRows = StatisticOrderChartTest.rows(page(report, 2), 2);
        assertEquals("其他统计", ((TextView) ((ViewGroup) otherRows.findViewHolderForAdapterPosition(1).itemView).getChildAt(0)).getText().toString());
        // Selecting the third tab must also move the pager to item 2.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void shownAgainTheReportFormShowsItsPagesAgain() throws Exception {
        loginMaster();
        MainActivity main = start(MainActivity.class);
        ReportFormFragment report = new ReportFormFragment();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_content, report).commitNow();
        main.getSupportFragmentManager().beginTransaction().detach(report).commitNow();
        // The detach and attach recreate the fragment's view. The page must hang under the new
        // view's pager, not an old one, and must show its chart again.
        main.getSupportFragmentManager().beginTransaction().attach(report).commitNow();
        View orders = page(report, 0);
        assertSame(report.getView().findViewById(R.id.viewpager), orders.getParent());
        assertEquals("七日下单量", text(StatisticOrderChartTest.rows(orders, 8).findViewHolderForAdapterPosition(0).itemView, R.id.tv_chart_des));
    }
}
