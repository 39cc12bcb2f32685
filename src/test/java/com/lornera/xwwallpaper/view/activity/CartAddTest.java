/*
 * Tests adding a cargo to the cart from GoodsNumDetailActivity. The detail helper opens the screen
 * for a category, waits for its cargo list, taps one row, and waits for that cargo's lots. Results
 * are checked through toasts, the amount field and the backend's carts records.
 */
package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lornera.xwwallpaper.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class CartAddTest extends CartBaseTest {

    /** the cargo-number detail of a category with cargo row i tapped and its lots loaded */
    private GoodsNumDetailActivity detail(String categoryId, int cargos, int i, int lots) throws Exception {
        GoodsNumDetailActivity a = start(GoodsNumDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsNumDetailActivity.class).putExtra("categoryName", categoryId));
        ListView list = a.findViewById(R.id.common_list);
        waitFor(() -> list.getAdapter().getCount() == cargos);
        shadowOf(list).performItemClick(i);
        ListView stock = a.findViewById(R.id.mUnScrollListView);
        // Both conditions are awaited so the returned screen shows the tapped cargo's panel. With
        // lots = 0, only the panel's visibility decides when the wait ends.
        waitFor(() -> stock.getAdapter().getCount() == lots && a.findViewById(R.id.all_scrollview).isShown());
        return a;
    }

    @Test
    public void theCargoDetailAddsTheTappedCargoWithItsAmountAndPreferentialPrice() throws Exception {
        loginMaster();
        GoodsNumDetailActivity a = detail("101", 2, 0, 2);
        a.findViewById(R.id.btn_plus).performClick();
        a.findViewById(R.id.btn_plus).performClick();
        // The amount starts at 1, so two plus taps send 3.
        a.findViewById(R.id.do_shopping_car).performClick();
        waitFor(() -> "恭喜成功加入购物车".equals(toast()));
        // After a successful add, the amount field goes back to "1".
        assertEquals("1", text(a.getWindow().getDecorView(), R.id.edt_content));
        List<JsonObject> cart = records("carts", "cargoId", 1);
        assertEquals(1, cart.size());
        assertEquals("1", cart.get(0).get("accountId").getAsString());
        assertEquals(3, cart.get(0).get("amount").getAsInt());
        // The cart record holds 80.0 as its price, the price the test expects the cart to use for
        // this cargo.
        assertEquals(80.0, cart.get(0).get("price").getAsDouble(), 0);
    }

    @Test
    public void aCargoWithoutLotsIsNeitherCartedNorOrdered() throws Exception {
        loginMaster();
        GoodsNumDetailActivity a = detail("103", 1, 0, 0);
        a.findViewById(R.id.do_shopping_car).performClick();
        assertEquals("该货号没有任何批次，不能加入购物车", toast());
        // The cargo's order data comes in its own reply, beside the lots; until then the tap asks
        // for a cargo.
        waitFor(() -> {
            // The click is repeated on every poll until the order refusal toast appears, because
            // earlier taps can raise a different toast.
            a.findViewById(R.id.do_order).performClick();
            return "该货号没有任何批次，不能下单".equals(toast());
        });
        // Neither refused action wrote a cart record for cargo 4.
        assertTrue(records("carts", "cargoId", 4).isEmpty());
    }
}
