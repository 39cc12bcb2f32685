/*
 * Checks the Orders tab of the main screen: its pending orders newest first, the history screen
 * with the completed order, paging by 20, a pull refresh that restarts at page one, and the empty
 * state. Its static helpers are shared by the detail and search tests. ordersTab opens the tab
 * after a login and waits for the first page, openOrder and detail reach the detail screen and
 * wait for its five tabs, and tab selects one tab and waits until it has loaded. rows, order and
 * time turn screens and stored records into strings that can be compared.
 */
package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.view.activity.order.HistoryOrderActivity;
import com.lornera.xwwallpaper.view.pull.PullRecycler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** the Orders tab and the history; its helpers serve the other order tests */
public class OrderListTest extends AppTest {
    /** the texts of the views with these ids in each row of a list view, joined by | */
    public static List<String> rows(ViewGroup list, int... ids) {
        // Idling first lets the list lay out its children. Only the laid-out children are read, so
        // rows a ListView has not created are not included.
        idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder sb = new StringBuilder();
            for (int id : ids) {
                // A separator is added only once the builder holds text, so no line starts with
                // one. For name and category number a line reads like 清风|QF101-01.
                sb.append(sb.length() > 0 ? "|" : "").append(text(list.getChildAt(i), id));
            }
            out.add(sb.toString());
        }
        return out;
    }

    /** "id|time" and the lines of an order row, then its total count and money */
    static List<String> order(View row) {
        List<String> out = new ArrayList<>();
        out.add(text(row, R.id.order_main_tv_orderNum) + "|" + text(row, R.id.order_main_tv_time));
        ListView lines = row.findViewById(R.id.mListView);
        out.addAll(rows(lines, R.id.order_main_child_name, R.id.order_main_child_categoryNo,
                R.id.order_main_child_num, R.id.order_main_child_price));
        // The totals sit in the view of the last order line, which was also read as a line above.
        // For the first pending order they are 8 items and 800.0, that is 5 × 88 + 3 × 120.
        View last = lines.getChildAt(lines.getChildCount() - 1);
        out.add(text(last, R.id.item_order_child_tv_allAmount) + "|" + text(last, R.id.item_order_child_tv_allMoney));
        return out;
    }

    /** the time of the stored record as the screens show it */
    public static String time(JsonObject record, String key) {
        // Formatting the stored millisecond value with the screens' pattern makes expected times
        // follow the backend's data instead of the clock.
        return Utility.transferLongToDate("yyyy-MM-dd HH:mm:ss", record.get(key).getAsLong());
    }

    /** the logged-in master's Orders tab, loaded */
    static OrderFragment ordersTab() throws Exception {
        // Every caller logs in first. Tab 1 of the bar is Orders, and idling runs the fragment
        // switch before the fragment is looked up by its tag.
        MainActivity main = start(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.main_tabLayout)).getChildAt(1).performClick();
        idle();
        OrderFragment orders = (OrderFragment) main.getSupportFragmentManager().findFragmentByTag("OrderFragment");
        RecyclerView list = recycler(orders.getView());
        // This waits for at least one order row, so it returns only when the logged-in company has
        // a pending order.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return orders;
    }

    /** the detail button of an order row, under its last line */
    static View openButton(View row) {
        ListView lines = row.findViewById(R.id.mListView);
        // Idling before reading the children lets the lines list lay them out; the button sits in
        // the last line's view.
        idle();
        return lines.getChildAt(lines.getChildCount() - 1).findViewById(R.id.item_order_child_btn_lookDetaile);
    }

    /** taps the detail button of the order row: the order's detail screen, with its tabs */
    public static NewOrderDetaileActivity openOrder(Activity from, View row) throws Exception {
        openButton(row).performClick();
        NewOrderDetaileActivity detail = next(from, NewOrderDetaileActivity.class);
        TabLayout tabs = detail.findViewById(R.id.mTabLayout);
        // The five tabs appear only after the detail has loaded, so their count marks the screen
        // as ready.
        waitFor(() -> tabs.getTabCount() == 5);
        return detail;
    }

    /** the order's detail screen started as the list starts it */
    public static NewOrderDetaileActivity detail(String orderId) throws Exception {
        NewOrderDetaileActivity detail = start(NewOrderDetaileActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NewOrderDetaileActivity.class).putExtra("orderId", orderId).putExtra("from", ""));
        TabLayout tabs = detail.findViewById(R.id.mTabLayout);
        waitFor(() -> tabs.getTabCount() == 5);
        return detail;
    }

    /** selects the detail screen's tab and waits for its events: the tab's view */
    public static View tab(NewOrderDetaileActivity detail, int t) throws Exception {
        ((TabLayout) detail.findViewById(R.id.mTabLayout)).getTabAt(t).select();
        idle();
        ViewPager pager = detail.findViewById(R.id.mViewpager);
        // The pager's adapter gives the fragment for the tab position. Its view exists only once
        // the pager has attached it, which is why the first wait is needed.
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(t);
        waitFor(() -> f.getView() != null);
        RecyclerView list = recycler(f.getView());
        View empty = f.getView().findViewById(R.id.fragment_base_recycler_list_tv_noData);
        // The second wait ends when the list has rows or the empty text is visible, so callers
        // read a settled page either way.
        waitFor(() -> list.getAdapter().getItemCount() > 0 || empty.getVisibility() == View.VISIBLE);
        return f.getView();
    }

    @Test
    public void theOrdersTabListsThePendingOrdersAndTheHistoryTheCompletedOnes() throws Exception {
        loginMaster();
        OrderFragment orders = ordersTab();
        RecyclerView list = recycler(orders.getView());
        // Only the two pending orders are listed; the completed DD26110003 appears in the history
        // instead.
        assertEquals(2, list.getAdapter().getItemCount());
        // 新的在前，每行：货物、数量单位、单价，末行合计件数与金额
        assertEquals(List.of("订单号：DD26120001|" + time(backend.find("orders", "id", "DD26120001"), "createTime"),
                "清风|QF101-01|x5卷|￥ 88.0", "锦绣|JX102-01|x3卷|￥ 120.0", "共8件|￥ 800.0"), order(row(list, 0)));
        // The second order's total is 4 × 92 = 368.
        assertEquals(List.of("订单号：DD26120002|" + time(backend.find("orders", "id", "DD26120002"), "createTime"),
                "清风|QF101-02|x4卷|￥ 92.0", "共4件|￥ 368.0"), order(row(list, 1)));

        // The right title icon opens the history of completed orders, whose title the test reads
        // at the end.
        orders.getView().findViewById(R.id.common_title_btn_right_iv).performClick();
        HistoryOrderActivity history = next(orders.getActivity(), HistoryOrderActivity.class);
        RecyclerView done = recycler(history.findViewById(R.id.history_order_content));
        waitFor(() -> done.getAdapter().getItemCount() > 0);
        assertEquals(1, done.getAdapter().getItemCount());
        assertEquals(List.of("订单号：DD26110003|" + time(backend.find("orders", "id", "DD26110003"), "createTime"),
                "清风|QF101-01|x10卷|￥ 88.0", "共10件|￥ 880.0"), order(row(done, 0)));
        assertEquals("已审核", text(history, R.id.common_title_text));
    }

    @Test
    public void aFullPageAsksForTheNextAndPullingReloadsFromTheFirst() throws Exception {
        JsonArray all = backend.list("orders");
        // Twenty-five copies of the order at index 1 get ids DD26110001 to DD26110025 from the
        // %04d pattern. Their creation times run from 31 to 55 days back, so the copy with i = 25
        // is the oldest. The copies keep the template's other fields and are expected as pending,
        // giving 2 + 25 = 27.
        for (int i = 1; i <= 25; i++) {
            JsonObject o = all.get(1).getAsJsonObject().deepCopy();
            o.addProperty("id", String.format("DD2611%04d", i));
            o.addProperty("createTime", System.currentTimeMillis() - 86400000L * (30 + i));
            all.add(o);
        }
        loginMaster();
        OrderFragment orders = ordersTab();
        RecyclerView list = recycler(orders.getView());
        // A first page holds 20 orders. Scrolling to its last row loads the remaining 7, making
        // 27, with the oldest copy last.
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollToPosition(19);
        waitFor(() -> list.getAdapter().getItemCount() == 27);
        assertEquals("订单号：DD26110025", text(row(list, 26), R.id.order_main_tv_orderNum));
        // 末页不满 20 条：不再要下一页
        list.scrollToPosition(26);
        // Idling, sleeping and idling again gives any request for a further page time to land. The
        // unchanged count shows no further rows were added.
        idle();
        Thread.sleep(300);
        idle();
        assertEquals(27, list.getAdapter().getItemCount());

        // A new order dated now is added before the refresh. The refresh reloads from the first
        // page, so the count drops back to 20 and the new order comes first.
        JsonObject o = all.get(1).getAsJsonObject().deepCopy();
        o.addProperty("id", "DD26129999");
        o.addProperty("createTime", System.currentTimeMillis());
        all.add(o);
        ((PullRecycler) orders.getView().findViewById(R.id.mPullRecycler)).onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("订单号：DD26129999", text(row(list, 0), R.id.order_main_tv_orderNum));
    }

    @Test
    public void aRefreshWithNoOrdersLeftEmptiesTheList() throws Exception {
        loginMaster();
        OrderFragment orders = ordersTab();
        RecyclerView list = recycler(orders.getView());
        // Marking every stored order completed leaves no pending order for the refresh to load.
        for (JsonElement o : backend.list("orders")) {
            o.getAsJsonObject().addProperty("state", "completed");
        }
        ((PullRecycler) orders.getView().findViewById(R.id.mPullRecycler)).onRefresh();
        View empty = orders.getView().findViewById(R.id.fragment_base_recycler_list_tv_noData);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        idle();
        // Zero children show that the refresh cleared the old rows rather than leaving them behind
        // the empty text.
        assertEquals(0, list.getChildCount());
    }
}
