/*
 * Covers the order builder, AddOrderActivity, from three entry points: the Orders tab, a cargo
 * detail and appending to an existing order. Its right drawer merges lines, counts versions and
 * items and keeps the total. addLine adds a product through its amount dialog, and drag and settle
 * imitate a finger on the drawer handle. Orders and events are checked on the backend, and results
 * are passed back by hand with receiveResult because the launching activity does not get them on
 * its own.
 */
package com.lornera.xwwallpaper.view.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.view.activity.order.OrderDetaileAllFragment;
import com.lornera.xwwallpaper.view.widget.RightDrawerLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

public class AddOrderTest extends CartBaseTest {

    /** taps product row i of the builder, raises the amount by plus taps and confirms */
    private static void addLine(AddOrderActivity add, int i, int plus) {
        // The row starts an amount dialog that begins at 1. Each plus tap adds one, and commit
        // puts the line into the drawer.
        laidOutRow(list(add), i).performClick();
        idle();
        Dialog d = dialog();
        for (int n = 0; n < plus; n++) {
            d.findViewById(R.id.btn_plus).performClick();
        }
        d.findViewById(R.id.dialog_add_order_tv_commit).performClick();
        idle();
    }

    @Test
    public void theBuilderFromTheOrdersTabPlacesTheOrderWithItsLinesAndTotal() throws Exception {
        loginMaster();
        MainActivity main = start(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.main_tabLayout)).getChildAt(1).performClick();
        idle();
        OrderFragment orders = (OrderFragment) main.getSupportFragmentManager().findFragmentByTag("OrderFragment");
        orders.getView().findViewById(R.id.btn_add).performClick();
        // Idling 400 ms lets the start of AddOrderActivity go through. The intent is peeked before
        // next consumes it, so the result can be delivered back to MainActivity later.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent started = shadowOf(main).peekNextStartedActivity();
        AddOrderActivity add = next(main, AddOrderActivity.class);
        waitFor(() -> list(add).getAdapter().getItemCount() == 4
                && text(add.getWindow().getDecorView(), R.id.add_order_right_tv_phone).length() > 0);
        // Row 0 at amount 2 costs 176, so each unit is 88. Row 2 at amount 1 costs 120. The two
        // lines are two versions and two items, and together they total 296.0.
        addLine(add, 0, 1);
        addLine(add, 2, 0);
        RightDrawerLayout drawer = add.findViewById(R.id.add_order_DrawerLayout);
        add.findViewById(R.id.lay_dragView).performClick();
        idle();
        assertTrue(drawer.isOpen());
        assertEquals("2", text(add.getWindow().getDecorView(), R.id.add_order_tv_versionNum));
        assertEquals("2", text(add.getWindow().getDecorView(), R.id.add_order_tv_goodsNoCount));
        assertEquals("296.0", text(add.getWindow().getDecorView(), R.id.add_order_right_tv_allMoney));

        int before = backend.list("orders").size();
        remark(add, R.id.add_order_right_tv_commitOrder, "周五前送到");
        waitFor(() -> "下单成功!".equals(toast()));
        assertFalse(drawer.isOpen());
        // The new order is appended after the ones already present, so its index is the old size.
        // Its first event is recorded as newadd.
        JsonObject order = backend.list("orders").get(before).getAsJsonObject();
        assertEquals("1", order.get("accountId").getAsString());
        assertEquals("周五前送到", order.get("orderRequire").getAsString());
        assertEquals(1, order.get("deliveryAddressId").getAsInt());
        JsonArray lines = order.getAsJsonArray("lines");
        assertEquals(2, lines.size());
        assertEquals(2, lines.get(0).getAsJsonObject().get("amount").getAsInt());
        assertEquals(120.0, lines.get(1).getAsJsonObject().get("price").getAsDouble(), 0);
        List<JsonObject> events = records("events", "orderId", order.get("id").getAsString());
        assertEquals("newadd", events.get(0).get("eventType").getAsString());

        // back on the Orders tab, which reloads with the new order
        add.finish();
        // Delivering the builder's result makes the Orders tab reload, and the new order becomes
        // the first of three rows.
        shadowOf(main).receiveResult(started, shadowOf(add).getResultCode(), null);
        RecyclerView list = recycler(orders.getView().findViewById(R.id.mPullRecycler));
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("订单号：" + order.get("id").getAsString(), text(laidOutRow(list, 0), R.id.order_main_tv_orderNum));
    }

    @Test
    public void oneItemFromTheCargoDetailIsOrderedToTheAddressPickedFromTheList() throws Exception {
        loginMaster();
        // categoryName 101 opens that category's cargo list with two entries and two pictures.
        // Picking the second entry narrows both the pictures and the lot list to one.
        GoodsNumDetailActivity detail = start(GoodsNumDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsNumDetailActivity.class).putExtra("categoryName", "101"));
        ListView cargos = detail.findViewById(R.id.common_list);
        RecyclerView pics = detail.findViewById(R.id.recyclerView_horizontal);
        waitFor(() -> cargos.getAdapter().getCount() == 2 && pics.getAdapter().getItemCount() == 2);
        shadowOf(cargos).performItemClick(1);
        ListView lots = detail.findViewById(R.id.mUnScrollListView);
        waitFor(() -> pics.getAdapter().getItemCount() == 1 && lots.getAdapter().getCount() == 1);
        detail.findViewById(R.id.btn_plus).performClick();
        detail.findViewById(R.id.do_order).performClick();
        AddOrderActivity add = next(detail, AddOrderActivity.class);
        View panel = add.getWindow().getDecorView();
        // The plus tap raised the amount to 2, and the builder opens with that line already in the
        // drawer: 2 at 92 gives 184.0, with one version.
        View line = laidOutRow(add.findViewById(R.id.add_order_right_recycler), 0);
        assertEquals("QF101-02", text(line, R.id.add_order_right_tv_model));
        assertEquals("x2 ", text(line, R.id.add_order_right_tv_amount));
        assertEquals("卷", text(line, R.id.uomCode));
        assertEquals("184.0", text(panel, R.id.add_order_right_tv_allMoney));
        assertEquals("1", text(panel, R.id.add_order_tv_versionNum));
        waitFor(() -> "张伟".equals(text(panel, R.id.add_order_right_tv_contractName)));

        add.findViewById(R.id.add_order_right_lay_adress).performClick();
        idle();
        // The address list is started for a result. The picked row's result intent is handed back
        // by hand, and the contact switches to the second address.
        Intent pick = shadowOf(add).peekNextStartedActivity();
        AdressManagerActivity addresses = next(add, AdressManagerActivity.class);
        waitFor(() -> list(addresses).getAdapter().getItemCount() == 2);
        laidOutRow(list(addresses), 1).performClick();
        // deliveryAddressId 2 below confirms that the picked address, and not the default one,
        // went into the order.
        shadowOf(add).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("李娜", text(panel, R.id.add_order_right_tv_contractName));

        int before = backend.list("orders").size();
        remark(add, R.id.add_order_right_tv_commitOrder, "");
        waitFor(() -> "下单成功!".equals(toast()));
        assertTrue(add.isFinishing());
        JsonObject order = backend.list("orders").get(before).getAsJsonObject();
        assertEquals(2, order.get("deliveryAddressId").getAsInt());
        JsonObject l = order.getAsJsonArray("lines").get(0).getAsJsonObject();
        assertEquals(2, l.get("cargoId").getAsInt());
        assertEquals(2, l.get("amount").getAsInt());
        assertEquals(92.0, l.get("price").getAsDouble(), 0);
    }

    @Test
    public void itemsAppendedToAnOrderAreANewEventShownInItsDetail() throws Exception {
        loginMaster();
        NewOrderDetaileActivity detail = start(NewOrderDetaileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewOrderDetaileActivity.class).putExtra("orderId", "DD26120001"));
        // The detail opens with three timeline events, and fab_add leads through a dialog to the
        // builder in append mode.
        waitFor(() -> events(detail) != null && events(detail).getAdapter().getItemCount() == 3);
        detail.findViewById(R.id.fab_add).performClick();
        idle();
        dialog().findViewById(R.id.tv_addOrder).performClick();
        AddOrderActivity add = next(detail, AddOrderActivity.class);
        assertEquals("追加订单", text(add.getWindow().getDecorView(), R.id.common_title_text));
        // In append mode the title changes and the right arrow is hidden.
        assertEquals(View.GONE, add.findViewById(R.id.right_arrow).getVisibility());
        waitFor(() -> list(add).getAdapter().getItemCount() == 4
                && text(add.getWindow().getDecorView(), R.id.add_order_right_tv_phone).length() > 0);
        // Row 1 with two plus taps is 3 units of cargo 2. It becomes the order's third line and a
        // new newadd event with that line.
        addLine(add, 1, 2);
        remark(add, R.id.add_order_right_tv_commitOrder, "追加三卷");
        waitFor(() -> "追加订单成功!".equals(toast()));

        JsonArray lines = backend.find("orders", "id", "DD26120001").getAsJsonArray("lines");
        assertEquals(3, lines.size());
        assertEquals(3, lines.get(2).getAsJsonObject().get("amount").getAsInt());
        List<JsonObject> events = records("events", "orderId", "DD26120001");
        JsonObject added = events.get(events.size() - 1);
        assertEquals("newadd", added.get("eventType").getAsString());
        assertEquals(2, added.getAsJsonArray("lines").get(0).getAsJsonObject().get("cargoId").getAsInt());
        // the detail's timeline reloads on the broadcast
        waitFor(() -> events(detail).getAdapter().getItemCount() == 4);
    }

    @Test
    public void theDrawerMergesACargoCountsEachVersionOnceAndKeepsTheRunningTotal() throws Exception {
        loginMaster();
        AddOrderActivity add = start(AddOrderActivity.class);
        waitFor(() -> list(add).getAdapter().getItemCount() == 4);
        // Row 0 is added twice, with 1 and then 3 units, and the drawer merges them into one line
        // of x4. Row 1 adds 2 units. The total is 4×88 + 2×92 = 536.0, and only one version is
        // counted.
        addLine(add, 0, 0);
        addLine(add, 1, 1);
        addLine(add, 0, 2);
        View panel = add.getWindow().getDecorView();
        RecyclerView lines = add.findViewById(R.id.add_order_right_recycler);
        assertEquals("x4 ", text(laidOutRow(lines, 0), R.id.add_order_right_tv_amount));
        assertEquals("1", text(panel, R.id.add_order_tv_versionNum));
        assertEquals("2", text(panel, R.id.add_order_tv_goodsNoCount));
        assertEquals("536.0", text(panel, R.id.add_order_right_tv_allMoney));

        // Deleting the merged line leaves 184.0 for row 1. Deleting that one too brings both
        // counts to 0, and a commit is then refused with 请添加订单.
        click(laidOutRow(lines, 0), R.id.add_order_right_iv_delete);
        assertEquals("184.0", text(panel, R.id.add_order_right_tv_allMoney));
        assertEquals("1", text(panel, R.id.add_order_tv_versionNum));
        click(laidOutRow(lines, 0), R.id.add_order_right_iv_delete);
        assertEquals("0", text(panel, R.id.add_order_tv_versionNum));
        assertEquals("0", text(panel, R.id.add_order_tv_goodsNoCount));
        add.findViewById(R.id.add_order_right_tv_commitOrder).performClick();
        assertEquals("请添加订单", toast());
    }

    /** drags the handle sideways by dx as a finger does, releases it and lets the drawer settle */
    private static void drag(RightDrawerLayout drawer, View handle, int dx) {
        // The gesture starts at the centre of the handle.
        int x = handle.getLeft() + handle.getWidth() / 2, y = handle.getTop() + handle.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        drawer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves in 5 px steps, 4 ms apart, so the drawer catches the handle early. A dx under 5
        // sends no move at all.
        for (int d = 5; d <= dx; d += 5) { // the handle is caught while the finger is still on it
            drawer.dispatchTouchEvent(MotionEvent.obtain(t, t + 4 * d, MotionEvent.ACTION_MOVE, x + d, y, 0));
        }
        drawer.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x + dx, y, 0));
        settle(drawer);
    }

    private static void settle(RightDrawerLayout drawer) {
        // Forty rounds of 20 ms, 800 ms in all, each followed by computeScroll, let the drawer's
        // scroller finish its animation.
        for (int i = 0; i < 40; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp") // a phone wide enough for the handle's sideways drag
    public void theOpenDrawerDraggedPastTheHandlesSpotClosesAndShortOfItSettlesOpen() throws Exception {
        loginMaster();
        AddOrderActivity add = start(AddOrderActivity.class);
        RightDrawerLayout drawer = add.findViewById(R.id.add_order_DrawerLayout);
        View handle = add.findViewById(R.id.lay_dragView);
        handle.performClick();
        settle(drawer);
        // open is the handle's left edge in the open drawer. A 30 px drag falls short of the
        // handle's closed spot, so the drawer springs back to open.
        int open = handle.getLeft();
        drag(drawer, handle, 30);
        assertTrue(drawer.isOpen());
        assertEquals(open, handle.getLeft());
        // This distance carries the handle 40 px past its closed spot at drawerWidth −
        // handleWidth. The drawer closes, the shadow hides, and after a relayout the handle rests
        // exactly at that spot.
        drag(drawer, handle, drawer.getWidth() - handle.getWidth() - open + 40);
        assertFalse(drawer.isOpen());
        assertEquals(View.GONE, add.findViewById(R.id.shadow).getVisibility());
        drawer.requestLayout();
        idle();
        assertEquals(drawer.getWidth() - handle.getWidth(), handle.getLeft());
    }

    @Test
    public void withoutADefaultAddressTheOrderWaitsForOne() throws Exception {
        // With no default address, the builder has no contact phone to fill in.
        for (JsonElement e : backend.list("addresses")) {
            e.getAsJsonObject().addProperty("default", false);
        }
        loginMaster();
        AddOrderActivity add = start(AddOrderActivity.class);
        waitFor(() -> list(add).getAdapter().getItemCount() == 4);
        addLine(add, 3, 0);
        int before = backend.list("orders").size();
        // The commit stops at the phone check, and no order reaches the backend.
        remark(add, R.id.add_order_right_tv_commitOrder, "");
        assertEquals("联系电话不能为空", toast());
        assertEquals(before, backend.list("orders").size());
    }

    /** the timeline of the detail's first tab (all events) */
    private static RecyclerView events(NewOrderDetaileActivity detail) {
        // The detail holds several OrderDetaileAllFragment tabs. Only the one created with from
        // set to all shows every event. Until its view exists this returns null, which the
        // caller's wait allows for.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderDetaileAllFragment && f.getView() != null && "all".equals(f.getArguments().getString("from"))) {
                return recycler(f.getView().findViewById(R.id.mPullRecycler));
            }
        }
        return null;
    }
}
