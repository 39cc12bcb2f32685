/*
 * Checks how the accountLimit order bit controls ordering. limit rewrites the backend's master_01
 * account. Set before login, it decides which controls the screens show. Changed after login, the
 * screens keep offering the cart, but the server refuses it. The tests cover hidden controls on
 * four screens, ordering with hidden prices, and withdrawal of the bit mid-session.
 */
package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lornera.xwwallpaper.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** the order permission: bit 4096 of the account's accountLimit (the sub-account master_01 has only it) */
public class CartPermissionTest extends CartBaseTest {

    private void limit(long limit) {
        // Only the backend record changes, so a session that is already logged in keeps what it
        // showed.
        backend.find("accounts", "accountName", "master_01").addProperty("accountLimit", limit);
    }

    private FastSrarchProductActivity search(String text) throws Exception {
        FastSrarchProductActivity a = start(FastSrarchProductActivity.class);
        EditText et = a.findViewById(R.id.fast_et_search);
        // Focus is set both on the activity's shadow and on the field before the editor's search
        // action is fired.
        shadowOf(a).setCurrentFocus(et);
        et.setText(text);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list(a).getAdapter().getItemCount() > 0);
        return a;
    }

    @Test
    public void withoutTheOrderBitNoScreenOffersTheCartOrAnOrder() throws Exception {
        // 32768 is bit 15, and 32768 & 4096 == 0, so the order bit is off while other bits are
        // set.
        limit(32768);
        login("master_01", "123456");
        FastSrarchProductActivity fast = search("qf101");
        View row = laidOutRow(list(fast), 0);
        assertEquals(View.GONE, row.findViewById(R.id.item_fast_iv_add).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.item_fast_iv_shopCar).getVisibility());
        assertEquals(View.GONE, fast.findViewById(R.id.common_title_btn_right_iv_left).getVisibility());

        GoodsNumDetailActivity detail = start(GoodsNumDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsNumDetailActivity.class).putExtra("categoryName", "101"));
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_do_lay).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.common_title_btn_right_iv).getVisibility());

        ShoppingCartActivity cart = start(ShoppingCartActivity.class);
        assertEquals(View.GONE, cart.findViewById(R.id.shopping_cart_tv_commitOrder).getVisibility());

        MainActivity main = start(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.main_tabLayout)).getChildAt(1).performClick();
        idle();
        OrderFragment orders = (OrderFragment) main.getSupportFragmentManager().findFragmentByTag("OrderFragment");
        assertEquals(View.GONE, orders.getView().findViewById(R.id.btn_add).getVisibility());
    }

    @Test
    public void theQuickOrderKeepsTheHiddenPriceHiddenAndStillSendsTheTotal() throws Exception {
        login("master_01", "123456");
        FastSrarchProductActivity fast = search("qf101");
        click(laidOutRow(list(fast), 1), R.id.item_fast_iv_add);
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.dialog_add_order_tv_commit) != null);
        // One plus tap makes the amount 2.
        dialog().findViewById(R.id.btn_plus).performClick();
        // The price text in the dialog stays empty because prices are hidden.
        assertEquals("", text(dialog().getWindow().getDecorView(), R.id.dialog_add_order_tv_price));
        dialog().findViewById(R.id.dialog_add_order_tv_commit).performClick();
        AddOrderActivity add = next(fast, AddOrderActivity.class);
        View panel = add.getWindow().getDecorView();
        assertEquals("--", text(panel, R.id.add_order_right_tv_allMoney));
        // Waits until the order panel has filled the phone field before confirming.
        waitFor(() -> text(panel, R.id.add_order_right_tv_phone).length() > 0);
        // The new order will be appended at index before, which is the current size.
        int before = backend.list("orders").size();
        remark(add, R.id.add_order_right_tv_commitOrder, "");
        waitFor(() -> "下单成功!".equals(toast()));
        // The order still carries the real total: 2 × 92.0 for QF101-02 gives 184.0, while the
        // screen shows "--".
        assertEquals(184.0, backend.list("orders").get(before).getAsJsonObject().get("price").getAsDouble(), 0);
    }

    @Test
    public void theOrderBitAloneOrdersWithHiddenPricesUntilTheMasterWithdrawsIt() throws Exception {
        login("master_01", "123456");
        FastSrarchProductActivity fast = search("qf101");
        assertEquals("￥ --", text(laidOutRow(list(fast), 0), R.id.iem_fast_price));

        AddOrderActivity add = start(AddOrderActivity.class);
        // Waits for the 4 items and the filled phone field together before tapping a row.
        waitFor(() -> list(add).getAdapter().getItemCount() == 4
                && text(add.getWindow().getDecorView(), R.id.add_order_right_tv_phone).length() > 0);
        assertEquals("￥ --", text(laidOutRow(list(add), 0), R.id.add_order_tv_price));
        laidOutRow(list(add), 0).performClick();
        idle();
        assertEquals("", text(dialog().getWindow().getDecorView(), R.id.dialog_add_order_tv_price));
        dialog().findViewById(R.id.dialog_add_order_tv_commit).performClick();
        idle();
        assertEquals("--", text(add.getWindow().getDecorView(), R.id.add_order_right_tv_allMoney));
        int before = backend.list("orders").size();
        remark(add, R.id.add_order_right_tv_commitOrder, "");
        waitFor(() -> "下单成功!".equals(toast()));
        JsonObject order = backend.list("orders").get(before).getAsJsonObject();
        // The order is made under the sub-account's id, "2", not the master's.
        assertEquals("2", order.get("accountId").getAsString());
        // The line is sent at its real price of 88.0, even though every screen showed "--".
        assertEquals(88.0, order.getAsJsonArray("lines").get(0).getAsJsonObject().get("price").getAsDouble(), 0);

        // the master withdraws the bit: the screens still offer the cart, the server refuses
        limit(0);
        laidOutRow(list(fast), 0).findViewById(R.id.item_fast_iv_shopCar).performClick();
        waitFor(() -> "没有下单权限".equals(toast()));
        // Only one cart record exists after the refused tap.
        assertEquals(1, backend.list("carts").size());
    }
}
