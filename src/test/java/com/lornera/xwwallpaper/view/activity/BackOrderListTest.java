/*
 * older starts the older order detail for an order id and waits until both its goods list and its
 * header have loaded; the tests rely on this before reading any text. From that screen the flow
 * goes to the rebate screen, to the return order list for the order, and on to each return's
 * detail. rows and order from OrderListTest turn list rows into pipe-joined strings, and time
 * formats the dates stored in the backend. The last test loads the return list directly and checks
 * how paging recovers after a page fails to load.
 */
package com.lornera.xwwallpaper.view.activity;

import static com.lornera.xwwallpaper.view.activity.OrderListTest.rows;
import static com.lornera.xwwallpaper.view.activity.OrderListTest.time;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** the older order detail screen, and from it the return orders of the order and their detail */
public class BackOrderListTest extends AppTest {
    static OrderDetaileActivity older(String orderId) throws Exception {
        OrderDetaileActivity d = start(OrderDetaileActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderDetaileActivity.class).putExtra("orderId", orderId));
        ListView goods = d.findViewById(R.id.goods_info_UnScrollListView);
        // Goods and header arrive separately; waiting for only one of them would let the text
        // checks run on a half-loaded screen.
        waitFor(() -> goods.getAdapter().getCount() > 0 && !text(d, R.id.order_detaile_tv_orderNum).isEmpty());
        return d;
    }

    @Test
    public void theOlderDetailShowsTheOrderAndLeadsToItsReturnOrders() throws Exception {
        loginMaster();
        OrderDetaileActivity d = older("DD26110003");
        assertEquals("订单号：DD26110003", text(d, R.id.order_detaile_tv_orderNum));
        assertEquals("下单时间：" + time(backend.find("orders", "id", "DD26110003"), "createTime"), text(d, R.id.order_detaile_tv_xiaOrderTime));
        assertEquals("下单账号：master", text(d, R.id.order_detaile_tv_xiaOrderAccount));
        assertEquals("客户编号：1001", text(d, R.id.order_detaile_tv_customerNum));
        assertEquals("客户名称：星城装饰材料商行", text(d, R.id.order_detaile_tv_customerName));
        assertEquals("交货地点：湖南省长沙市岳麓区 麓谷大道1号", text(d, R.id.order_detaile_tv_adress));
        assertEquals("收货人：张伟", text(d, R.id.order_detaile_tv_gatherPeople));
        // The status is shown as the raw backend value.
        assertEquals("订单状态：completed", text(d, R.id.order_detaile_tv_orderStatus));
        assertEquals("是否有退单：有", text(d, R.id.order_detaile_tv_isHasBack));
        assertEquals("是否有返利：有", text(d, R.id.order_detaile_tv_rebate));
        assertEquals(List.of("清风|QF101-01|x10|￥ 88.0"), rows(d.findViewById(R.id.goods_info_UnScrollListView),
                R.id.item_goods_info_tv_name, R.id.item_goods_info_tv_categoryNo, R.id.item_goods_info_tv_num, R.id.item_goods_info_tv_price));

        click(d, R.id.order_detaile_tv_lookRebate);
        next(d, RebateActivity.class);

        d.findViewById(R.id.order_detaile_tv_lookBackList).performClick();
        BackOrderListActivity list = next(d, BackOrderListActivity.class);
        RecyclerView returns = recycler(list.findViewById(R.id.mPullRecycler));
        // Order DD26110003 has a single return, TD26110001.
        waitFor(() -> returns.getAdapter().getItemCount() == 1);
        View row = row(returns, 0);
        // List rows put a space after ￥ and show the unit 卷, while the return detail below shows
        // x2 and ￥88.0.
        assertEquals(List.of("订单号：TD26110001|" + time(backend.find("returnOrders", "id", "TD26110001"), "returnDate"),
                "清风|QF101-01|x2卷|￥ 88.0", "共2件|￥ 176.0"), OrderListTest.order(row));

        OrderListTest.openButton(row).performClick();
        BackOrderDetaileActivity r = next(list, BackOrderDetaileActivity.class);
        ListView lines = r.findViewById(R.id.back_order_info_mUnScrollListView);
        waitFor(() -> lines.getAdapter().getCount() > 0 && !text(r, R.id.back_order_detaile_tv_orderNum).isEmpty());
        assertEquals("订单号：TD26110001", text(r, R.id.back_order_detaile_tv_orderNum));
        assertEquals("退单时间：" + time(backend.find("returnOrders", "id", "TD26110001"), "returnDate"), text(r, R.id.back_order_detaile_tv_time));
        assertEquals("退单人员：master", text(r, R.id.back_order_detaile_tv_backPeople));
        assertEquals("已完成", text(r, R.id.back_order_detaile_tv_status));
        assertEquals(List.of("清风|QF101-01|x2|￥88.0"), rows(lines, R.id.item_return_name, R.id.item_return_cargoNo, R.id.item_return_amount, R.id.item_return_money));
    }

    @Test
    public void aReturnAppliedForFromTheOlderDetailShowsItsLink() throws Exception {
        loginMaster();
        OrderDetaileActivity d = older("DD26120001");
        // DD26120001 has no return yet, so its link stays hidden until one is applied for.
        assertEquals(View.GONE, d.findViewById(R.id.order_detaile_tv_lookBackList).getVisibility());
        d.findViewById(R.id.order_detaile_apply_backOrder).performClick();
        BackOrderActivity back = BackOrderTest.returnScreen(d);
        BackOrderTest.move(back, 0, 1, "B1");
        back.findViewById(R.id.right_btn_commit).performClick();
        waitFor(() -> "退单成功!".equals(toast()));
        idle();
        // The same detail instance shows the link once the return screen closes, without being
        // reopened.
        assertEquals(View.VISIBLE, d.findViewById(R.id.order_detaile_tv_lookBackList).getVisibility());
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        JsonArray returns = backend.list("returnOrders");
        // The copies get ids TD26110002 to TD26110026, because i=1 formats 2 as 0002. With the
        // original that makes 26 returns, more than the first page of 20 holds.
        for (int i = 1; i <= 25; i++) {
            JsonObject r = returns.get(0).getAsJsonObject().deepCopy();
            // deepCopy keeps each copy independent, so changing its id leaves the original
            // TD26110001 untouched.
            r.addProperty("id", String.format("TD2611%04d", i + 1));
            returns.add(r);
        }
        loginMaster();
        BackOrderListActivity list = start(BackOrderListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BackOrderListActivity.class).putExtra("ORDER_ID", "DD26110003"));
        RecyclerView rows = list(list);
        waitFor(() -> rows.getAdapter().getItemCount() == 20);
        // 服务端一时答不了第 2 页
        JsonElement order = backend.find("orders", "id", "DD26110003");
        // With the order removed, the request for the next page fails with 订单不存在.
        backend.list("orders").remove(order);
        rows.scrollToPosition(19);
        waitFor(() -> "订单不存在".equals(toast()));
        idle();
        backend.list("orders").add(order);
        // Scrolling to the top and down again triggers a new load. 26 rows means page 2 was
        // requested again: a request for page 3 would return nothing and leave the list at 20.
        rows.scrollToPosition(0);
        idle();
        rows.scrollToPosition(19);
        waitFor(() -> rows.getAdapter().getItemCount() == 26);
    }
}
