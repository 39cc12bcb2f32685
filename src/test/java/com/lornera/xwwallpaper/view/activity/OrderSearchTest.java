/*
 * Checks the order search screen opened from the Orders tab. search types a query, fires the
 * keyboard's search action and reads the order numbers of the result rows. A search with no match
 * is recognized by its toast. The no-data text shows for such a search and is hidden again by a
 * later search that has results.
 */
package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class OrderSearchTest extends AppTest {
    /** types the text and searches: the order numbers found */
    static List<String> search(MainSearchActivity s, String text) throws Exception {
        // Clearing earlier toasts lets the wait below spot this search's toast, since a search
        // with no match shows a toast instead of rows.
        ShadowToast.reset();
        EditText edit = s.findViewById(R.id.edt_search);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = recycler(s.findViewById(R.id.mPullRecycler));
        waitFor(() -> list.getAdapter().getItemCount() > 0 || toast() != null);
        idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(text(row(list, i), R.id.order_main_tv_orderNum));
        }
        return out;
    }

    @Test
    public void theOrdersSearchFindsPendingOrdersByNumberOrCargoNumber() throws Exception {
        loginMaster();
        OrderFragment orders = OrderListTest.ordersTab();
        orders.getView().findViewById(R.id.common_title_btn_right_iv_left).performClick();
        MainSearchActivity s = next(orders.getActivity(), MainSearchActivity.class);
        // The lowercase query matches the cargo number QF101-02, so matching ignores case.
        assertEquals(List.of("订单号：DD26120002"), search(s, "qf101-02"));
        // The prefix DD2612 matches both pending order numbers, listed newest first.
        assertEquals(List.of("订单号：DD26120001", "订单号：DD26120002"), search(s, "DD2612"));
        // 已完成的订单与别家公司的订单不在其中
        assertEquals(List.of(), search(s, "DD2611"));
        assertEquals("无数据", toast());
        assertEquals(View.VISIBLE, s.findViewById(R.id.tv_noData).getVisibility());
        // The jx102 query matches only the order with the JX102-01 line.
        assertEquals(List.of("订单号：DD26120001"), search(s, "jx102"));
        assertEquals(View.GONE, s.findViewById(R.id.tv_noData).getVisibility());
    }
}
