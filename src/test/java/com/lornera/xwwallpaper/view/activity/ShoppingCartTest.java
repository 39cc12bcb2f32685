/*
 * Tests the shopping cart screen against the backend's in-memory lists. Rows are added to the
 * "carts" list before the activity starts, and cart() waits until the adapter and the address
 * header have loaded. The tests then click row checkboxes, the title's delete button, a row's plus
 * button and the order button. They check both the views and what the backend recorded: deleting
 * and then ordering, a refresh that fails, an empty cart, and the select-all checkbox.
 */
package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.view.pull.PullRecycler;

import org.junit.Test;

import standin.Backend;

public class ShoppingCartTest extends CartBaseTest {

    /**
     * Appends one cart record with a fresh backend id. Call it before cart(), so that the screen's
     * first load already includes the row.
     */
    private void cartRow(String accountId, int cargoId, int amount, double price) {
        JsonObject r = new JsonObject();
        r.addProperty("id", backend.nextId());
        r.addProperty("accountId", accountId);
        r.addProperty("cargoId", cargoId);
        r.addProperty("amount", amount);
        r.addProperty("price", price);
        backend.list("carts").add(r);
    }

    /**
     * Waits until the adapter holds exactly rows items. For a non-empty cart it also waits for the
     * address text, so assertions on the contact header don't run before the header is filled.
     * With 0 rows, only the count is awaited.
     */
    private ShoppingCartActivity cart(int rows) throws Exception {
        ShoppingCartActivity a = start(ShoppingCartActivity.class);
        waitFor(() -> list(a).getAdapter().getItemCount() == rows
                && (rows == 0 || text(a.getWindow().getDecorView(), R.id.shopping_cart_tv_adress).length() > 0));
        return a;
    }

    /**
     * Toggles the row's selection checkbox. laidOutRow is used so that a view exists for position
     * i before it is clicked.
     */
    private static void check(RecyclerView list, int i) {
        click(laidOutRow(list, i), R.id.item_shopping_cart_checkBox_isSelect);
    }

    @Test
    public void deletesTheSelectedRowsAndOrdersTheOthersWithTheirAmountsToTheDefaultAddress() throws Exception {
        // The master account already has one cart row (QF101-02, amount 2, price 85.0), and it
        // shows at position 0. The two added rows bring the count to 3.
        loginMaster();
        cartRow("1", 1, 3, 80.0);
        cartRow("1", 3, 1, 110.0);
        ShoppingCartActivity a = cart(3);
        RecyclerView list = list(a);
        View first = laidOutRow(list, 0);
        assertEquals("QF101-02", text(first, R.id.item_shopping_cart_tv_cargoNo));
        assertEquals("清风", text(first, R.id.item_shopping_cart_tv_name));
        assertEquals("￥ 85.0", text(first, R.id.item_shopping_cart_tv_price));
        assertEquals("2", text(first, R.id.edt_content));
        assertEquals("张伟", text(a.getWindow().getDecorView(), R.id.shopping_cart_tv_contractName));

        // Position 2 is the added cargo-3 row. Selecting only that row makes the confirm dialog
        // name a count of 1.
        check(list, 2);
        a.findViewById(R.id.common_title_tv_right_lay).performClick();
        idle();
        assertEquals("你确定把这1项货物从购物车移除", text(dialog().getWindow().getDecorView(), R.id.dialog_warn_tv_tip));
        dialog().findViewById(R.id.dialog_warn_tv_sure).performClick();
        waitFor(() -> "删除成功！".equals(toast()) && list.getAdapter().getItemCount() == 2);
        assertTrue(records("carts", "cargoId", 3).isEmpty());

        // Position 1 is now the cargo-1 row, stored with amount 3. The plus button raises it to 4,
        // and the order line must carry 4, so the edited amount is what gets sent.
        check(list, 1);
        click(laidOutRow(list, 1), R.id.btn_plus);
        assertEquals("4", text(laidOutRow(list, 1), R.id.edt_content));
        // The order count taken beforehand locates the new order at index before, whatever orders
        // the backend already holds.
        int before = backend.list("orders").size();
        remark(a, R.id.shopping_cart_tv_commitOrder, "");
        waitFor(() -> "下单成功!".equals(toast()) && list.getAdapter().getItemCount() == 1);
        // The order goes to address id 1 with one line (cargo 1, 4 at 80.0) and logs a "newadd"
        // event. The cargo-1 cart row is removed, leaving one row for account 1.
        JsonObject order = backend.list("orders").get(before).getAsJsonObject();
        assertEquals(1, order.get("deliveryAddressId").getAsInt());
        assertEquals(1, order.getAsJsonArray("lines").size());
        JsonObject line = order.getAsJsonArray("lines").get(0).getAsJsonObject();
        assertEquals(1, line.get("cargoId").getAsInt());
        assertEquals(4, line.get("amount").getAsInt());
        assertEquals(80.0, line.get("price").getAsDouble(), 0);
        assertEquals("newadd", records("events", "orderId", order.get("id").getAsString()).get(0).get("eventType").getAsString());
        assertTrue(records("carts", "cargoId", 1).isEmpty());
        assertEquals(1, records("carts", "accountId", "1").size());
        assertTrue(OrderFragment.isneedRefresh);
    }

    @Test
    public void aRefreshThatFailsStillEndsTheSpinner() throws Exception {
        loginMaster();
        ShoppingCartActivity a = cart(1);
        // The backend is closed only after the first load has succeeded, so that only the
        // refresh's request fails.
        backend.close(); // the server can't be reached
        System.getProperties().remove(Backend.class.getName()); // the next test starts a new stand-in
        PullRecycler pull = a.findViewById(R.id.mPullRecycler);
        SwipeRefreshLayout spinner = find(pull, SwipeRefreshLayout.class);
        // Starts a refresh by hand. The test requires the failure toast and a spinner that is no
        // longer refreshing.
        pull.setFirstRefresh();
        waitFor(() -> "网络连接失败，请稍后重试".equals(toast()));
        assertFalse(spinner.isRefreshing());
    }

    @Test
    public void anEmptyCartSaysSo() throws Exception {
        // The master_01 login has no cart rows, so cart(0) waits only for an empty adapter.
        login("master_01", "123456");
        ShoppingCartActivity a = cart(0);
        waitFor(() -> a.findViewById(R.id.tv_noData).getVisibility() == View.VISIBLE);
        assertEquals("购物车空空哒", text(a.getWindow().getDecorView(), R.id.tv_noData));
        // The delete button in the title is hidden when there is nothing to delete.
        assertEquals(View.GONE, a.findViewById(R.id.common_title_tv_right_lay).getVisibility());
    }

    @Test
    public void selectAllFollowsTheRowsAndNothingSelectedIsRefused() throws Exception {
        loginMaster();
        cartRow("1", 1, 3, 80.0);
        ShoppingCartActivity a = cart(2);
        RecyclerView list = list(a);
        // With nothing selected, delete and order are each refused with a toast instead of a
        // dialog or a request.
        a.findViewById(R.id.common_title_tv_right_lay).performClick();
        assertEquals("请选择要删除的货物", toast());
        remark(a, R.id.shopping_cart_tv_commitOrder, "");
        assertEquals("请选择订单", toast());

        CheckBox all = a.findViewById(R.id.shopping_cart_checkBox_isAll);
        // Select-all checks every row. Unchecking one row clears select-all, and checking that row
        // again restores it.
        all.performClick();
        idle();
        assertTrue(((CheckBox) laidOutRow(list, 0).findViewById(R.id.item_shopping_cart_checkBox_isSelect)).isChecked());
        assertTrue(((CheckBox) laidOutRow(list, 1).findViewById(R.id.item_shopping_cart_checkBox_isSelect)).isChecked());
        check(list, 1);
        assertFalse(all.isChecked());
        check(list, 1);
        assertTrue(all.isChecked());
    }
}
