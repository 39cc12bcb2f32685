/*
 * Drives the order-return flow through the screens. The static helpers work in a fixed order:
 * cancelOrReturn opens the return choice from an order's detail screen, returnScreen picks up the
 * started BackOrderActivity once its lines have loaded, move and search act on it, and lines
 * renders the left list and the right-hand drawer as one string for assertions. Each test then
 * checks the screen through lines and toasts, and checks the backend's orders and returnOrders
 * records.
 */
package com.lornera.xwwallpaper.view.activity;

import static com.lornera.xwwallpaper.view.activity.OrderListTest.detail;
import static com.lornera.xwwallpaper.view.activity.OrderListTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.R.id;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.view.pull.PullRecycler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class BackOrderTest extends AppTest {
    /** the detail screen's button, then "退单" in its dialog */
    static void cancelOrReturn(NewOrderDetaileActivity detail) {
        detail.findViewById(R.id.fab_add).performClick();
        // idle() runs before the latest dialog is read, so the dialog found is the one the button
        // just opened.
        idle();
        ((AppCompatDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_returnOrder).performClick();
    }

    /** the return screen with the order's lines */
    static BackOrderActivity returnScreen(Activity from) throws Exception {
        // The return screen is started only after the dialog tap is handled, so this waits until
        // the detail has recorded a started activity before next is asked to build it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        BackOrderActivity back = next(from, BackOrderActivity.class);
        RecyclerView list = recycler(back.findViewById(R.id.mPullRecycler));
        // Waits for rows so callers can tap a line by index at once.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return back;
    }

    /** taps the line, sets the amount with the dialog's + button and the batch, and commits */
    static AppCompatDialog move(BackOrderActivity back, int line, int amount, String batch) {
        row(recycler(back.findViewById(R.id.mPullRecycler)), line).performClick();
        idle();
        AppCompatDialog dialog = (AppCompatDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_back_order_et_pc)).setText(batch);
        // The dialog's amount starts at 1, so amount - 1 taps reach it: with amount 2 there is one
        // tap, and with amount 1 there are none. In the tests, move(back, 1, 2, "B1") takes
        // JX102-01 from 3卷 to 1卷.
        for (int i = 1; i < amount; i++) {
            dialog.findViewById(R.id.btn_plus).performClick();
        }
        dialog.findViewById(R.id.dialog_add_order_tv_commit).performClick();
        idle();
        // The dialog is returned so a test can check that it stays open after a refused commit,
        // such as an empty batch.
        return dialog;
    }

    /** types the search text and taps the search icon at the field's right end */
    static void search(BackOrderActivity back, String text) {
        EditText search = back.findViewById(R.id.returnBack_et_search);
        search.setText(text);
        // Only an ACTION_UP event is sent (down time 0, event time 0, x = width - 1, y = 1, meta
        // state 0), and it lands on the last pixel column of the field.
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, search.getWidth() - 1, 1, 0));
        idle();
    }

    /** the return screen of DD26120001, started as its detail starts it */
    private static BackOrderActivity returnScreen() throws Exception {
        // Skips the detail screen and passes the order id in the "ORDER_ID" extra, as the detail
        // would.
        BackOrderActivity back = start(BackOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BackOrderActivity.class).putExtra("ORDER_ID", "DD26120001"));
        waitFor(() -> list(back).getAdapter().getItemCount() > 0);
        return back;
    }

    /** "cargoNo amount" of the lines on the left, then " / " and the drawer's entries */
    static String lines(BackOrderActivity back) {
        // With an empty drawer the result ends in "/", for example "QF101-01 5卷 JX102-01 3卷 /".
        // Because every part is joined with single spaces, the separator shows as " / " once the
        // drawer has entries.
        List<String> out = new ArrayList<>();
        RecyclerView left = recycler(back.findViewById(R.id.mPullRecycler));
        for (int i = 0; i < left.getAdapter().getItemCount(); i++) {
            out.add(text(row(left, i), R.id.item_back_order_tv_cargoNo) + " " + text(row(left, i), R.id.item_back_order_tv_amount));
        }
        out.add("/");
        RecyclerView right = back.findViewById(R.id.right_mRecyclerView);
        for (int i = 0; i < right.getAdapter().getItemCount(); i++) {
            // A drawer row also carries its batch text, so moving 2 of JX102-01 with batch B1 adds
            // "JX102-01 2卷 B1批次".
            out.add(text(row(right, i), R.id.item_back_order_right_tv_categoryNo) + " " + text(row(right, i), R.id.item_back_order_right_tv_amount)
                    + " " + text(row(right, i), R.id.item_back_order_right_tv_pc));
        }
        return String.join(" ", out);
    }

    @Test
    public void aNewOrderIsCancelledWholeOnConfirming() throws Exception {
        loginMaster();
        NewOrderDetaileActivity detail = detail("DD26120002");
        cancelOrReturn(detail);
        // The confirmation comes as a snackbar, whose views carry the support design library's
        // ids. The test waits until its action view exists before reading its text.
        waitFor(() -> detail.findViewById(id.snackbar_action) != null);
        assertEquals("您确定要撤销整个订单？", text(detail, id.snackbar_text));
        detail.findViewById(id.snackbar_action).performClick();
        waitFor(detail::isFinishing);
        assertEquals("退单成功", toast());
        // Confirming the whole cancel closes the order and writes exactly one returnOrders record.
        assertEquals("closed", backend.find("orders", "id", "DD26120002").get("state").getAsString());
        assertEquals(1, backend.list("returnOrders").size());
    }

    @Test
    public void anAuditedOrderReturnsTheLinesAndAmountsMovedToTheDrawer() throws Exception {
        loginMaster();
        NewOrderDetaileActivity detail = detail("DD26120001");
        cancelOrReturn(detail);
        BackOrderActivity back = returnScreen(detail);
        assertEquals("QF101-01 5卷 JX102-01 3卷 /", lines(back));
        back.findViewById(R.id.right_btn_commit).performClick();
        // Committing with an empty drawer is refused with a toast before anything is sent.
        assertEquals("没有退单数据!", toast());

        move(back, 1, 2, "B1");
        assertEquals("QF101-01 5卷 JX102-01 1卷 / JX102-01 2卷 B1批次", lines(back));
        back.findViewById(R.id.right_btn_commit).performClick();
        waitFor(() -> "退单成功!".equals(toast()));
        // After a commit the drawer empties, but the left line keeps its reduced amount of 1卷 and
        // does not go back to 3卷.
        assertEquals("QF101-01 5卷 JX102-01 1卷 /", lines(back));
        assertEquals("pending", backend.find("orders", "id", "DD26120001").get("state").getAsString());
        JsonObject r = backend.find("returnOrders", "orderId", "DD26120001");
        // Each sent line holds the cargo id, the returned amount, the price, the spot and futures
        // amounts, and the batch typed in the dialog as queueName.
        assertEquals("[{\"cargoId\":3,\"amount\":2,\"price\":120.0,\"spotAmount\":2,\"futuresAmount\":1,\"queueName\":\"B1\"}]",
                r.get("lines").toString());
        // 详情页的退单页签收到广播后重新读到这次退单
        back.finish();
        assertEquals("退单 2 卷", text(row(recycler(tab(detail, 3)), 0), R.id.item_new_orderDetaile_all_tv_content));
    }

    @Test
    public void theDrawerMergesALinesAmountsAndGivesThemBack() throws Exception {
        loginMaster();
        NewOrderDetaileActivity detail = detail("DD26120001");
        cancelOrReturn(detail);
        BackOrderActivity back = returnScreen(detail);
        // An empty batch is refused: a toast appears, the dialog stays open, and no amount moves.
        AppCompatDialog dialog = move(back, 0, 2, "");
        assertEquals("请输入批次", toast());
        assertTrue(dialog.isShowing());
        move(back, 0, 2, "B1");
        move(back, 0, 3, "B1");
        // Two moves from the same line with the same batch (2 + 3) merge into one drawer entry of
        // 5卷, and the left line drops to 0卷.
        assertEquals("QF101-01 0卷 JX102-01 3卷 / QF101-01 5卷 B1批次", lines(back));
        move(back, 0, 1, "B1");
        // Taking 1 more would make 6 against the ordered 5, so it is refused.
        assertEquals("退单数已经大于订单数量", toast());
        move(back, 1, 1, "B2");
        back.findViewById(R.id.right_btn_clear).performClick();
        // Clearing the drawer gives back 5 to QF101-01 and 1 to JX102-01, which restores the
        // loaded amounts.
        assertEquals("QF101-01 5卷 JX102-01 3卷 /", lines(back));
    }

    @Test
    public void pendingAmountsGoBackToTheirLinesWhateverTheSearchShows() throws Exception {
        loginMaster();
        BackOrderActivity back = returnScreen();
        move(back, 0, 2, "B1");
        move(back, 1, 1, "B2");
        search(back, "JX");
        // The search leaves only the JX row on the left, but the drawer still lists both pending
        // entries.
        assertEquals("JX102-01 2卷 / QF101-01 2卷 B1批次 JX102-01 1卷 B2批次", lines(back));
        click(row(back.findViewById(R.id.right_mRecyclerView), 0), R.id.iv_delete);
        // Deleting the drawer's first entry (the QF batch) gives its 2卷 back to QF101-01, even
        // though that line is hidden by the search.
        assertEquals("JX102-01 2卷 / JX102-01 1卷 B2批次", lines(back));
        back.findViewById(R.id.right_btn_clear).performClick();
        search(back, "");
        // With the search emptied, both lines show their full amounts again.
        assertEquals("QF101-01 5卷 JX102-01 3卷 /", lines(back));
    }

    @Test
    public void theSearchPassesOverALineWithoutCargoNumber() throws Exception {
        // The line has no cargoNo and is added before login, so the return screen loads it
        // together with the seeded lines.
        backend.find("orders", "id", "DD26120001").getAsJsonArray("lines").add(JsonParser.parseString("{cargoId: 99, amount: 1, price: 10.0}"));
        loginMaster();
        BackOrderActivity back = returnScreen();
        search(back, "QF");
        assertEquals("QF101-01 5卷 /", lines(back));
    }

    @Test
    public void aRefreshShowsTheServersLinesAndEmptiesTheDrawer() throws Exception {
        loginMaster();
        BackOrderActivity back = returnScreen();
        PullRecycler pull = back.findViewById(R.id.mPullRecycler);
        move(back, 0, 2, "B1");
        // Calls the pull-to-refresh callback directly instead of swiping.
        pull.onRefresh();
        waitFor(() -> list(back).getAdapter().getItemCount() == 2);
        back.findViewById(R.id.right_btn_clear).performClick();
        assertEquals("QF101-01 5卷 JX102-01 3卷 /", lines(back));
        // 订单的货物已没有：刷新后列表为空
        backend.find("orders", "id", "DD26120001").add("lines", new JsonArray());
        pull.onRefresh();
        waitFor(() -> back.findViewById(R.id.tv_noData).getVisibility() == View.VISIBLE);
        idle();
        // The no-data view shows, and after a further idle() the list has no child views.
        assertEquals(0, list(back).getChildCount());
    }
}
