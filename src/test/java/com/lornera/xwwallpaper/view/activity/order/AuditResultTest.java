/*
 * Tests the audit result screen and its three tabs: completed, pending and refused. audits() taps
 * a tab, waits for rows or the empty text, and returns each row as name|cargo number|money|amount.
 * It appends a final count|total entry read from the screen header. The tests seed audit records
 * with the backend's lenient JSON parser and check the distinct cargo count and the price sum.
 */
package com.lornera.xwwallpaper.view.activity.order;

import static com.lornera.xwwallpaper.view.activity.OrderListTest.detail;
import static com.lornera.xwwallpaper.view.activity.OrderListTest.tab;
import static com.lornera.xwwallpaper.view.activity.OrderListTest.time;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonParser;
import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.view.activity.NewOrderDetaileActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class AuditResultTest extends AppTest {
    /** taps the audit tab: its rows, the distinct cargo count and the price sum, or its empty text */
    static List<String> audits(OrderReviewDetaileActivity review, int tabId) throws Exception {
        // idle() lets the tab click's fragment change take effect before the page is looked up in
        // R.id.content.
        review.findViewById(tabId).performClick();
        idle();
        View page = review.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        RecyclerView list = recycler(page);
        View empty = page.findViewById(R.id.fragment_base_recycler_list_tv_noData);
        // A tab settles either with rows or with the visible empty text, so either one ends the
        // wait.
        waitFor(() -> list.getAdapter().getItemCount() > 0 || empty.getVisibility() == View.VISIBLE);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            out.add(text(row, R.id.bb_name) + "|" + text(row, R.id.hhName) + "|" + text(row, R.id.money) + "|" + text(row, R.id.returnNum));
        }
        // With no rows, the empty text takes the rows' place, so a result always has at least two
        // entries.
        if (out.isEmpty()) {
            out.add(text(empty, R.id.fragment_base_recycler_list_tv_noData));
        }
        // The last entry is always the header's count and total. For example, three rows give four
        // entries, and get(3) reads the header.
        out.add(text(review, R.id.order_audit_detaile_tv_num) + "|" + text(review, R.id.order_audit_detaile_tv_totalPrice));
        return out;
    }

    @Test
    public void theAuditEventShowsTheApprovedPendingAndRefusedLines() throws Exception {
        loginMaster();
        NewOrderDetaileActivity detail = detail("DD26120001");
        // Tab 1 of the order detail lists the audit events. Tapping the first one opens the review
        // screen.
        row(recycler(tab(detail, 1)), 0).performClick();
        OrderReviewDetaileActivity review = next(detail, OrderReviewDetaileActivity.class);
        assertEquals("订单号：DD26120001", text(review, R.id.tv_orderId));
        assertEquals("操作员：master", text(review, R.id.tv_operationPersion));
        assertEquals("下单时间：" + time(backend.find("orders", "id", "DD26120001"), "createTime"), text(review, R.id.tv_updateTime));
        // Completed: one cargo number at 5 × 88.0 = 440.0. Refused: 1 × 120.0 = 120.0.
        assertEquals(List.of("清风|QF101-01|金额：88.0元|x5卷", "1|440.0元"), audits(review, R.id.audit_completed));
        assertEquals(List.of("锦绣|JX102-01|金额：120.0元|x2卷", "1|240.0元"), audits(review, R.id.audit_pending));
        assertEquals(List.of("锦绣|JX102-01|金额：120.0元|x1卷", "1|120.0元"), audits(review, R.id.audit_refused));
    }

    @Test
    public void theTotalsCountDistinctCargoNumbersAndSumEveryLine() throws Exception {
        // The lines are cargo 1 × 2, cargo 2 × 4 and cargo 1 × 1. The second line's later price
        // key replaces the shared 88.0 with 92.0, giving 176 + 368 + 88 = 632.
        for (String line : new String[]{"cargoId: 1, amount: 2}", "cargoId: 2, amount: 4, price: 92.0}", "cargoId: 1, amount: 1}"}) {
            // Each suffix supplies the closing brace. Unquoted keys and single quotes rely on the
            // parser being lenient.
            backend.list("audits").add(JsonParser.parseString("{orderId: 'DD26120002', type: 'completed', cargoOrderId: 'A9',"
                    + " spotAmount: 0, futuresAmount: 0, orderType: '现货', price: 88.0, " + line));
        }
        loginMaster();
        // Opened directly with an orderId extra, without going through the order detail screen.
        OrderReviewDetaileActivity review = start(OrderReviewDetaileActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderReviewDetaileActivity.class).putExtra("orderId", "DD26120002"));
        // 两个货号；176 + 368 + 88
        assertEquals("2|632.0元", audits(review, R.id.audit_completed).get(3));
        // The refused tab has no lines for this order, so it shows the empty text and a header of
        // 0|0.0.
        assertEquals(List.of("无驳回订单数据", "0|0.0元"), audits(review, R.id.audit_refused));
    }

    @Test
    public void aLineWithoutCargoNumberCountsAsOneCargo() throws Exception {
        // Cargo 99 shows no name or cargo number, and no unit after its amount. Its blank number
        // still counts as one distinct cargo, so the count is 2 and the total is 88 + 2 × 88 =
        // 264.
        for (String line : new String[]{"cargoId: 99, amount: 1}", "cargoId: 1, amount: 2}"}) {
            backend.list("audits").add(JsonParser.parseString("{orderId: 'DD26120002', type: 'completed', cargoOrderId: 'A9',"
                    + " spotAmount: 0, futuresAmount: 0, orderType: '现货', price: 88.0, " + line));
        }
        loginMaster();
        OrderReviewDetaileActivity review = start(OrderReviewDetaileActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderReviewDetaileActivity.class).putExtra("orderId", "DD26120002"));
        assertEquals(List.of("||金额：88.0元|x1", "清风|QF101-01|金额：88.0元|x2卷", "2|264.0元"), audits(review, R.id.audit_completed));
    }
}
