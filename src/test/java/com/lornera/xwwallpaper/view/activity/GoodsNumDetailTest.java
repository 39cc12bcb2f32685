/*
 * Tests GoodsNumDetailActivity, reached from the home screen or started with a category id. The
 * screen shows the category's cargo numbers, and the chosen cargo's pictures, specs and lots. The
 * tests cover switching cargos, the screen's filter, the order and cart checks on the amount
 * field, empty results, and lot prices hidden without the price permission.
 */
package com.lornera.xwwallpaper.view.activity;

import static com.lornera.xwwallpaper.view.activity.HomeFragmentTest.waitForPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GoodsNumDetailTest extends AppTest {
    /** the texts of the lot at position: lot number, stock, warehouse, price */
    private static String lot(ListView lots, int position) {
        // The row is built straight from the adapter with no recycled view, and its four texts are
        // joined with single spaces, for example "L2611-15 40 武汉二号仓 88.0".
        View row = lots.getAdapter().getView(position, null, lots);
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{R.id.item_pici, R.id.item_num, R.id.item_cg, R.id.item_kc_price}) {
            sb.append(sb.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
        }
        return sb.toString();
    }

    @Test
    public void aCategoryFromHomeShowsItsCargoNumbersAndTheChosenOnesPicturesSpecsAndLots() throws Exception {
        loginMaster();
        MainActivity main = start(MainActivity.class);
        RecyclerView home = find(main.getSupportFragmentManager().findFragmentByTag("HomeFragment").getView(),
                RecyclerView.class);
        waitFor(() -> home.getAdapter().getItemCount() == 4);
        // Home row 1 opens the detail screen for its category.
        row(home, 1).performClick();
        GoodsNumDetailActivity goods = next(main, GoodsNumDetailActivity.class);
        ListView cargos = goods.findViewById(R.id.common_list);
        RecyclerView pictures = goods.findViewById(R.id.recyclerView_horizontal);
        ListView lots = goods.findViewById(R.id.mUnScrollListView);
        // at first: the first cargo number's specs and lots, and the category's default pictures
        waitFor(() -> cargos.getAdapter().getCount() == 2 && pictures.getAdapter().getItemCount() == 2
                && lots.getAdapter().getCount() == 2);
        assertEquals("QF101-01", text(goods, R.id.goods_num_detail_tv_num));
        assertEquals("L2611-15 40 武汉二号仓 88.0", lot(lots, 1));
        // The main picture is awaited as well.
        waitForPicture(goods.findViewById(R.id.img_product));

        // Tapping cargo 1 replaces the pictures, the lots and the spec texts with those of
        // QF101-02.
        shadowOf(cargos).performItemClick(1);
        waitFor(() -> pictures.getAdapter().getItemCount() == 1 && lots.getAdapter().getCount() == 1);
        assertEquals("QF101-02", text(goods, R.id.goods_num_detail_tv_num));
        assertEquals("版本名称:清风 浅灰", text(goods, R.id.product_name));
        assertEquals("规格:0.53*10m", text(goods, R.id.product_guige));
        assertEquals("对花尺寸:64cm", text(goods, R.id.product_chicun));
        assertEquals("L2610-20 30 长沙一号仓 92.0", lot(lots, 0));
    }

    @Test
    public void theScreensFilterLoadsTheHitsPicturesAndOrdersTheHit() throws Exception {
        loginMaster();
        GoodsNumDetailActivity goods = start(GoodsNumDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GoodsNumDetailActivity.class).putExtra("categoryName", "101"));
        RecyclerView pictures = goods.findViewById(R.id.recyclerView_horizontal);
        ListView lots = goods.findViewById(R.id.mUnScrollListView);
        waitFor(() -> pictures.getAdapter().getItemCount() == 2 && lots.getAdapter().getCount() == 2);
        EditText filter = goods.findViewById(R.id.edt_search);
        filter.setText("02");
        // The filter runs when the keyboard's search action fires and narrows the screen to the
        // one hit, QF101-02.
        filter.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> pictures.getAdapter().getItemCount() == 1 && lots.getAdapter().getCount() == 1);
        assertEquals("QF101-02", text(goods, R.id.goods_num_detail_tv_num));
        click(goods, R.id.do_order);
        // The order tap passes the chosen line as JSON in the "KEY_OBJECT" extra, with the cargo
        // number and price 92.0.
        JsonObject line = JsonParser.parseString(shadowOf(goods).getNextStartedActivity()
                .getStringExtra("KEY_OBJECT")).getAsJsonObject();
        assertEquals("QF101-02", line.get("cargoNo").getAsString());
        assertEquals(92.0, line.get("price").getAsDouble(), 0);
    }

    @Test
    public void anOrderWantsAChosenCargoAndAClearedAmountCountsAsNone() throws Exception {
        loginMaster();
        GoodsNumDetailActivity goods = start(GoodsNumDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GoodsNumDetailActivity.class).putExtra("categoryName", "101"));
        ListView lots = goods.findViewById(R.id.mUnScrollListView);
        waitFor(() -> lots.getAdapter().getCount() == 2);
        click(goods, R.id.do_order);
        // Before a cargo is chosen, an order tap only shows a toast and starts no activity.
        assertEquals("请选择货号", toast());
        assertNull(shadowOf(goods).getNextStartedActivity());

        EditText amount = goods.findViewById(R.id.edt_content);
        amount.setText("");
        click(goods, R.id.do_shopping_car);
        // An empty amount field blocks the cart add.
        assertEquals("商品数量不能为空！", toast());
        click(goods, R.id.btn_minus);
        // Minus and plus on an empty field both reset it to 1.
        assertEquals("1", amount.getText().toString());
        amount.setText("");
        click(goods, R.id.btn_plus);
        assertEquals("1", amount.getText().toString());
    }

    @Test
    public void aFilterWithNoHitsAfterACargoWithoutPicturesEmptiesTheList() throws Exception {
        // The infoUrl is removed before login, so cargo 2 loads without pictures.
        backend.find("cargos", "cargoId", 2).remove("infoUrl");
        loginMaster();
        GoodsNumDetailActivity goods = start(GoodsNumDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GoodsNumDetailActivity.class).putExtra("categoryName", "101"));
        ListView cargos = goods.findViewById(R.id.common_list);
        RecyclerView pictures = goods.findViewById(R.id.recyclerView_horizontal);
        ListView lots = goods.findViewById(R.id.mUnScrollListView);
        waitFor(() -> cargos.getAdapter().getCount() == 2 && pictures.getAdapter().getItemCount() == 2);
        shadowOf(cargos).performItemClick(1);
        waitFor(() -> pictures.getAdapter().getItemCount() == 0 && lots.getAdapter().getCount() == 1);
        EditText filter = goods.findViewById(R.id.edt_search);
        filter.setText("zz");
        filter.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A filter with no hits leaves the cargo list empty and shows the no-data text.
        assertEquals(0, cargos.getAdapter().getCount());
        assertEquals("无数据", text(goods, R.id.empty_data));
    }

    @Test
    public void withoutThePricePermissionTheLotPricesAreHidden() throws Exception {
        // master_01 lacks the price permission.
        login("master_01", "123456");
        GoodsNumDetailActivity goods = start(GoodsNumDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GoodsNumDetailActivity.class).putExtra("categoryName", "102"));
        ListView lots = goods.findViewById(R.id.mUnScrollListView);
        waitFor(() -> lots.getAdapter().getCount() == 1);
        // The lot's price column shows "--" instead of a number.
        assertEquals("L2609-08 50 长沙一号仓 --", lot(lots, 0));
    }
}
