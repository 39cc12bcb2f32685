/*
 * Tests the quick product search. The search helper types into the field and fires the keyboard's
 * search action, then waits for rows or the no-data view. The tests check the first row's expanded
 * lots, paging by 20, refusal of cargos without lots, and the quick order dialog's hand-off to
 * AddOrderActivity.
 */
package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lornera.xwwallpaper.R;

import org.junit.Test;

import java.util.List;

public class FastSearchProductTest extends CartBaseTest {

    /** the quick search screen after the user typed text and pressed the keyboard's search key */
    private FastSrarchProductActivity search(String text) throws Exception {
        FastSrarchProductActivity a = start(FastSrarchProductActivity.class);
        EditText et = a.findViewById(R.id.fast_et_search);
        et.requestFocus();
        shadowOf(a).setCurrentFocus(et);
        et.setText(text);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait also ends when the no-data view shows, so a search with no hits still returns.
        waitFor(() -> list(a).getAdapter().getItemCount() > 0 || a.findViewById(R.id.tv_noData).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void findsTheDealersProductsExpandsTheFirstWithItsLotsAndAddsOneToTheCart() throws Exception {
        loginMaster();
        FastSrarchProductActivity a = search("qf101");
        RecyclerView list = list(a);
        assertEquals(2, list.getAdapter().getItemCount());
        // The first row's bottom panel with its lots opens on its own, so the test waits for it to
        // become visible.
        waitFor(() -> laidOutRow(list, 0).findViewById(R.id.iem_fast_lay_bottom).getVisibility() == View.VISIBLE);
        View first = laidOutRow(list, 0);
        assertEquals("QF101-01", text(first, R.id.iem_fast_cargoNo));
        assertEquals("￥88.0", text(first, R.id.iem_fast_price));
        assertEquals("尺寸：0.53*10m", text(first, R.id.iem_fast_ChiCun));
        assertEquals(2, ((ListView) first.findViewById(R.id.mUnScrollListView)).getAdapter().getCount());

        click(first, R.id.item_fast_iv_shopCar);
        waitFor(() -> "恭喜成功加入购物车".equals(toast()));
        List<JsonObject> cart = records("carts", "cargoId", 1);
        assertEquals(1, cart.size());
        assertEquals("1", cart.get(0).get("accountId").getAsString());
        assertEquals(1, cart.get(0).get("amount").getAsInt());
        // A cart add from the row sends amount 1 at the row's price of 88.0.
        assertEquals(88.0, cart.get(0).get("price").getAsDouble(), 0);
    }

    @Test
    public void aFullPageLoadsTheNextOnScrollingToItsEnd() throws Exception {
        for (int i = 0; i < 21; i++) {
            // deepCopy keeps the original cargo 1 unchanged when the copy gets a new id and
            // number. The loop adds cargo ids 100 to 120, numbered PG-0 to PG-20.
            JsonObject c = backend.find("cargos", "cargoId", 1).deepCopy();
            c.addProperty("cargoId", 100 + i);
            c.addProperty("cargoNo", "PG-" + i);
            backend.list("cargos").add(c);
        }
        loginMaster();
        // The lowercase "pg-" still finds the uppercase "PG-" numbers.
        FastSrarchProductActivity a = search("pg-");
        RecyclerView list = list(a);
        // The first page holds 20 of the 21 hits.
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollToPosition(19);
        // Row 19 is laid out after scrolling, before the wait for the next page's row.
        laidOutRow(list, 19);
        waitFor(() -> list.getAdapter().getItemCount() == 21 && laidOutRow(list, 20).findViewById(R.id.iem_fast_cargoNo) != null);
        assertEquals("PG-20", text(laidOutRow(list, 20), R.id.iem_fast_cargoNo));
    }

    @Test
    public void aProductWithoutLotsSaysSoAndIsNeitherCartedNorOrdered() throws Exception {
        loginMaster();
        FastSrarchProductActivity a = search("星河");
        waitFor(() -> "无批次信息".equals(toast()));
        View only = laidOutRow(list(a), 0);
        assertEquals("XH103-01", text(only, R.id.iem_fast_cargoNo));
        // Without lots the bottom panel stays hidden, and each action is refused with its own
        // toast.
        assertEquals(View.GONE, only.findViewById(R.id.iem_fast_lay_bottom).getVisibility());
        click(only, R.id.item_fast_iv_shopCar);
        waitFor(() -> "无批次信息，不能加入购物车".equals(toast()));
        click(only, R.id.item_fast_iv_add);
        waitFor(() -> "无批次信息，不能直下单".equals(toast()));
        assertTrue(records("carts", "cargoId", 4).isEmpty());
    }

    @Test
    public void theQuickOrderOfARowOpensTheOrderWithThatOneItemAndItsUnit() throws Exception {
        loginMaster();
        FastSrarchProductActivity a = search("qf101");
        waitFor(() -> laidOutRow(list(a), 0).findViewById(R.id.iem_fast_lay_bottom).getVisibility() == View.VISIBLE);
        click(laidOutRow(list(a), 1), R.id.item_fast_iv_add);
        waitFor(() -> dialog().findViewById(R.id.dialog_add_order_tv_commit) != null);
        dialog().findViewById(R.id.btn_plus).performClick();
        dialog().findViewById(R.id.btn_plus).performClick();
        dialog().findViewById(R.id.dialog_add_order_tv_commit).performClick();
        AddOrderActivity add = next(a, AddOrderActivity.class);
        View line = laidOutRow(add.findViewById(R.id.add_order_right_recycler), 0);
        assertEquals("QF101-02", text(line, R.id.add_order_right_tv_model));
        // The amount text is "x3" with a trailing space.
        assertEquals("x3 ", text(line, R.id.add_order_right_tv_amount));
        assertEquals("卷", text(line, R.id.uomCode));
        // The total is 3 × 92.0 = 276.0, the price of QF101-02.
        assertEquals("276.0", text(add.getWindow().getDecorView(), R.id.add_order_right_tv_allMoney));
    }
}
