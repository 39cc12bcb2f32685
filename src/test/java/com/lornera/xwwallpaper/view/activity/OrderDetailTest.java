/*
 * Opens an order's detail screen and checks its header and its five event tabs. events selects a
 * tab through OrderListTest.tab, which waits until the tab has rows or shows its empty text, and
 * then reads each row's content. The first tab lists every event, and each other tab lists only
 * its own type.
 */
package com.lornera.xwwallpaper.view.activity;

import static com.lornera.xwwallpaper.view.activity.OrderListTest.tab;
import static com.lornera.xwwallpaper.view.activity.OrderListTest.time;
import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailTest extends AppTest {
    /** the event texts of the detail screen's tab, or its empty text */
    static List<String> events(NewOrderDetaileActivity detail, int t) throws Exception {
        View page = tab(detail, t);
        RecyclerView list = recycler(page);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(text(row(list, i), R.id.item_new_orderDetaile_all_tv_content));
        }
        // An empty tab gives a one-item list holding its no-data text, so every tab's result can
        // be compared with a single list literal.
        if (out.isEmpty()) {
            out.add(text(page, R.id.fragment_base_recycler_list_tv_noData));
        }
        return out;
    }

    @Test
    public void tappingAnOrderShowsItsHeaderAndItsEventsTabByTab() throws Exception {
        loginMaster();
        OrderFragment orders = OrderListTest.ordersTab();
        // The first row of the Orders tab is order DD26120001, the newest pending order.
        NewOrderDetaileActivity detail = OrderListTest.openOrder(orders.getActivity(), row(recycler(orders.getView()), 0));
        assertEquals("订单号：DD26120001", text(detail, R.id.new_order_detaile_tv_orderNum));
        // The expected time is the stored createTime formatted the way the screens show it, so it
        // does not depend on when the test runs.
        assertEquals(time(backend.find("orders", "id", "DD26120001"), "createTime"), text(detail, R.id.new_order_detaile_tv_time));
        // 两个货号，共 8 卷
        assertEquals("2", text(detail, R.id.new_order_detaile_tv_huohaoNum));
        // 8 is 5 + 3, the roll counts of this order's two lines as the Orders tab shows them.
        assertEquals("8", text(detail, R.id.new_order_detaile_tv_SPNum));
        assertEquals("下单人：master", text(detail, R.id.new_order_detaile_tv_orderPerson));
        TabLayout tabs = detail.findViewById(R.id.mTabLayout);
        List<String> titles = new ArrayList<>();
        for (int t = 0; t < tabs.getTabCount(); t++) {
            titles.add(tabs.getTabAt(t).getText().toString());
        }
        assertEquals(List.of("全部", "审核", "新增", "退单", "物流"), titles);
        // The all tab lists the shipping, review and creation events in that order, and each later
        // tab holds only the one matching event.
        assertEquals(List.of("已发货，顺丰 SF1234567890", "订单已审核", "新增订单"), events(detail, 0));
        assertEquals(List.of("订单已审核"), events(detail, 1));
        assertEquals(List.of("新增订单"), events(detail, 2));
        // The refund tab has no event, so it yields its empty text.
        assertEquals(List.of("无退单订单"), events(detail, 3));
        assertEquals(List.of("已发货，顺丰 SF1234567890"), events(detail, 4));
    }

    @Test
    public void eachTabKeepsOnlyItsOwnEventTypeAndAllKeepsEveryType() throws Exception {
        loginMaster();
        // 已完成的订单：新增、退单和一笔返利（返利没有自己的标签页）
        NewOrderDetaileActivity detail = OrderListTest.detail("DD26110003");
        // The rebate event shows up only on the all tab, and the review and shipping tabs fall
        // back to their empty texts.
        assertEquals(List.of("返利 50 元", "退单 2 卷", "新增订单"), events(detail, 0));
        assertEquals(List.of("无审核订单"), events(detail, 1));
        assertEquals(List.of("新增订单"), events(detail, 2));
        assertEquals(List.of("退单 2 卷"), events(detail, 3));
        assertEquals(List.of("无物流信息"), events(detail, 4));
        // 10 rolls matches the single line this completed order has in the history list.
        assertEquals("10", text(detail, R.id.new_order_detaile_tv_SPNum));
    }
}
