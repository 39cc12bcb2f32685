/*
 * Searches categories by name from two places, the home tab and the product centre tab. Home
 * searches only the account's own categories, while the product centre searches all of them. A
 * tapped result opens a different screen depending on where the search started. Further tests
 * cover a query containing an ampersand and an empty result.
 */
package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;

import org.junit.Test;

public class SearchTest extends AppTest {
    /** the search screen opened from the tab's title button, with the text typed and searched */
    private MainSearchActivity search(MainActivity main, int tab, String tag, int button, String text) {
        ((android.widget.LinearLayout) main.findViewById(R.id.main_tabLayout)).getChildAt(tab).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(button).performClick();
        MainSearchActivity search = next(main, MainSearchActivity.class);
        EditText edit = search.findViewById(R.id.edt_search);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    private static String name(RecyclerView list, int position) {
        return text(list.findViewHolderForAdapterPosition(position).itemView, R.id.item_home_tv_name);
    }

    @Test
    public void categoriesMatchingTheTypedNameFromHomeAndFromProductCentre() throws Exception {
        loginMaster();
        MainActivity main = start(MainActivity.class);
        MainSearchActivity mine = search(main, 0, "HomeFragment", R.id.common_title_btn_right_iv_left, "锦");
        RecyclerView list = find(mine.findViewById(R.id.mPullRecycler), RecyclerView.class);
        // Only category 102 matches 锦 among the master's categories.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("锦绣 中式花卉", name(list, 0));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        GoodsNumDetailActivity goods = next(mine, GoodsNumDetailActivity.class);
        // A home result opens the goods detail screen, with the category id in the categoryName
        // extra.
        assertEquals("102", goods.getIntent().getStringExtra("categoryName"));

        // 素雅 is not one of my categories, but is one of all
        MainSearchActivity all = search(main, 3, "ProductCenterFragment", R.id.common_title_btn_back, "素");
        RecyclerView allList = find(all.findViewById(R.id.mPullRecycler), RecyclerView.class);
        waitFor(() -> allList.getAdapter().getItemCount() == 1);
        assertEquals("素雅 纯色肌理", name(allList, 0));
        allList.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("105", next(all, ProductDisplayAndEffectPicActivity.class).getIntent().getStringExtra("categoryName"));
    }

    @Test
    public void aNameWithAnAmpersandIsSearchedWhole() throws Exception {
        // Renames category 102 so that the query "&花" can only match if the ampersand is kept as
        // part of the search text.
        backend.find("categories", "categoryId", 102).addProperty("categoryName", "锦绣&花");
        loginMaster();
        MainSearchActivity search = search(start(MainActivity.class), 0, "HomeFragment", R.id.common_title_btn_right_iv_left, "&花");
        RecyclerView list = find(search.findViewById(R.id.mPullRecycler), RecyclerView.class);
        // Waiting only for a non-empty list and then asserting exactly one row catches a query
        // that matches too much.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("锦绣 中式花卉", name(list, 0));
    }

    @Test
    public void anEmptyResultShowsAsEmpty() throws Exception {
        loginMaster();
        MainActivity main = start(MainActivity.class);
        // 素 matches no category of the master's own, so home search ends with the no-data toast
        // and an empty list.
        MainSearchActivity search = search(main, 0, "HomeFragment", R.id.common_title_btn_right_iv_left, "素");
        waitFor(() -> "无数据".equals(toast()));
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_noData).getVisibility());
        assertEquals(0, find(search.findViewById(R.id.mPullRecycler), RecyclerView.class).getAdapter().getItemCount());
    }
}
