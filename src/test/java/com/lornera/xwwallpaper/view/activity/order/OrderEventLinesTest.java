/*
 * Tests the order event lines screen, reached by tapping an event on a tab of the order detail
 * screen or through the detail screen's look button. event() opens the screen, and loaded() waits
 * until its list has rows. lines() reads each row as name|cargo number|money|amount through
 * OrderListTest.rows. The tests check the header fields, and in particular that the cargo number
 * count counts distinct numbers rather than lines.
 */
package com.lornera.xwwallpaper.view.activity.order;

import static com.lornera.xwwallpaper.view.activity.OrderListTest.detail;
import static com.lornera.xwwallpaper.view.activity.OrderListTest.rows;
import static com.lornera.xwwallpaper.view.activity.OrderListTest.tab;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.google.gson.JsonParser;
import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.view.activity.NewOrderDetaileActivity;

import org.junit.Test;

import java.util.List;

public class OrderEventLinesTest extends AppTest {
    /** taps the event at the position of the detail screen's tab: the lines screen, loaded */
    static OriginalOrderDetaileActivity event(NewOrderDetaileActivity detail, int tab, int position) throws Exception {
        // The tab index selects the event kind. This file uses 2 for added events and 3 for return
        // events, and LogisticsTrackingTest uses 4 for shipments.
        row(recycler(tab(detail, tab)), position).performClick();
        return loaded(next(detail, OriginalOrderDetaileActivity.class));
    }

    static OriginalOrderDetaileActivity loaded(OriginalOrderDetaileActivity lines) throws Exception {
        ListView list = lines.findViewById(R.id.mUnScrollListView);
        // The list fills asynchronously, so the screen is returned only once its adapter has at
        // least one row.
        waitFor(() -> list.getAdapter().getCount() > 0);
        return lines;
    }

    static List<String> lines(OriginalOrderDetaileActivity a) {
        return rows(a.findViewById(R.id.mUnScrollListView), R.id.bb_name, R.id.hhName, R.id.money, R.id.returnNum);
    }

    @Test
    public void anAddedEventShowsItsLinesAndTheLookButtonTheOriginalOrder() throws Exception {
        loginMaster();
        NewOrderDetaileActivity detail = detail("DD26120001");
        OriginalOrderDetaileActivity added = event(detail, 2, 0);
        assertEquals("新增列表", text(added, R.id.tv_tip));
        assertEquals("订单号：DD26120001", text(added, R.id.tv_orderNo));
        assertEquals("审核中", text(added, R.id.tv_orderStatus));
        assertEquals("2", text(added, R.id.tv_huohaoNum));
        // Lines of an added event carry the added marker before the amount. The original order's
        // lines below show the bare amount.
        assertEquals(List.of("清风|QF101-01|金额：88.0元|增：x5卷", "锦绣|JX102-01|金额：120.0元|增：x3卷"), lines(added));

        // The detail screen's look button opens the original order in the same activity class, so
        // loaded() applies to it too.
        detail.findViewById(R.id.btn_look).performClick();
        OriginalOrderDetaileActivity original = loaded(next(detail, OriginalOrderDetaileActivity.class));
        assertEquals("2", text(original, R.id.tv_huohaoNum));
        assertEquals(List.of("清风|QF101-01|金额：88.0元|x5卷", "锦绣|JX102-01|金额：120.0元|x3卷"), lines(original));
    }

    @Test
    public void aReturnEventCountsItsDistinctCargoNumbers() throws Exception {
        // The added return event has three lines over cargo 1 and cargo 2. Dated now, it is listed
        // at position 0, ahead of the return event already seeded for this order at position 1.
        backend.list("events").add(JsonParser.parseString("{id: 'E9', orderId: 'DD26110003', eventType: 'returns',"
                + " eventContent: '退单 4 卷', operatorDate: " + System.currentTimeMillis() + ", lines: [{cargoId: 1, amount: 1,"
                + " price: 88.0}, {cargoId: 2, amount: 2, price: 92.0}, {cargoId: 1, amount: 1, price: 88.0}]}"));
        loginMaster();
        NewOrderDetaileActivity detail = detail("DD26110003");
        OriginalOrderDetaileActivity returned = event(detail, 3, 0);
        assertEquals("退单列表", text(returned, R.id.tv_tip));
        assertEquals("完成", text(returned, R.id.tv_orderStatus));
        // 三行，两个货号
        assertEquals(List.of("清风|QF101-01|金额：88.0元|退：x1", "清风|QF101-02|金额：92.0元|退：x2",
                "清风|QF101-01|金额：88.0元|退：x1"), lines(returned));
        // Three lines but two distinct cargo ids, so the count is 2, not 3.
        assertEquals("2", text(returned, R.id.tv_huohaoNum));
        // The first lines screen is closed before the second event, at position 1, is tapped.
        returned.finish();
        assertEquals(List.of("清风|QF101-01|金额：88.0元|退：x2"), lines(event(detail, 3, 1)));
    }

    @Test
    public void aLineWithoutCargoNumberCountsAsOneCargo() throws Exception {
        // Cargo 99 has no cargo record, so its line shows only money and amount.
        backend.list("events").add(JsonParser.parseString("{id: 'E9', orderId: 'DD26110003', eventType: 'returns',"
                + " eventContent: '退单 2 卷', operatorDate: " + System.currentTimeMillis() + ", lines: [{cargoId: 1, amount: 1,"
                + " price: 88.0}, {cargoId: 99, amount: 1, price: 10.0}]}"));
        loginMaster();
        OriginalOrderDetaileActivity returned = event(detail("DD26110003"), 3, 0);
        assertEquals(List.of("清风|QF101-01|金额：88.0元|退：x1", "金额：10.0元|退：x1"), lines(returned));
        // The line without a cargo number still counts as one cargo, giving 2.
        assertEquals("2", text(returned, R.id.tv_huohaoNum));
    }
}
