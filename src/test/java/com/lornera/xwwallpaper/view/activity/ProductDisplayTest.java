/*
 * Covers the product centre list and a category's product-display page. The display page loads
 * pictures ten at a time under a header row and shows a version-apply row that depends on the
 * category's state and the account's rights. Before each test the backend state is edited, for
 * example by removing a category state or emptying a picture list. Each test then checks what the
 * screen shows and what the backend recorded.
 */
package com.lornera.xwwallpaper.view.activity;

import static com.lornera.xwwallpaper.view.activity.HomeFragmentTest.moreCategories;
import static com.lornera.xwwallpaper.view.activity.HomeFragmentTest.waitForPicture;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.view.pull.PullRecycler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class ProductDisplayTest extends AppTest {
    /**
     * The activity's first fragment is the product-display page; SceneEffectPicTest reads the
     * album page at index 1.
     */
    private static View display(ProductDisplayAndEffectPicActivity activity) {
        return activity.getSupportFragmentManager().getFragments().get(0).getView();
    }

    private static ProductDisplayAndEffectPicActivity open(String categoryId) {
        // The categoryName extra carries the category id, for example "104".
        return start(ProductDisplayAndEffectPicActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ProductDisplayAndEffectPicActivity.class).putExtra("categoryName", categoryId));
    }

    /** the apply row shown and the cargo numbers loaded (its progress dialog closed) */
    private static View applyShown(View display) throws Exception {
        // The apply row is not ready until its progress dialog closes, which is when the cargo
        // numbers have loaded; both conditions are awaited.
        waitFor(() -> display.findViewById(R.id.lay_applyVersion).getVisibility() == View.VISIBLE
                && !ShadowDialog.getLatestDialog().isShowing());
        return display.findViewById(R.id.product_display_tv_applyVersion);
    }

    @Test
    public void productCentreListsAllCategoriesWithMorePages() throws Exception {
        // Five categories are seeded plus the 20 added here, so 25 in all. The first page stops at
        // 20, and scrolling to its last row loads the remaining five, the last being 加19.
        moreCategories(backend, 20, false);
        loginMaster();
        MainActivity main = start(MainActivity.class);
        ((LinearLayout) main.findViewById(R.id.main_tabLayout)).getChildAt(3).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        View centre = main.getSupportFragmentManager().findFragmentByTag("ProductCenterFragment").getView();
        RecyclerView list = find(centre, RecyclerView.class);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        list.scrollToPosition(19);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        assertEquals("加19", text(row(list, 24), R.id.item_home_tv_name));
    }

    @Test
    public void aCategoryFromProductCentreShowsItsPicturesAndAppliesForItsVersion() throws Exception {
        backend.state.getAsJsonArray("categoryStates").remove(3); // 林语 not yet applied for
        loginMaster();
        MainActivity main = start(MainActivity.class);
        ((LinearLayout) main.findViewById(R.id.main_tabLayout)).getChildAt(3).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        RecyclerView centre = find(main.getSupportFragmentManager().findFragmentByTag("ProductCenterFragment").getView(),
                RecyclerView.class);
        waitFor(() -> centre.getAdapter().getItemCount() == 5);
        // Row 3 is category 104, as the application's categoryId later confirms.
        row(centre, 3).performClick();
        ProductDisplayAndEffectPicActivity activity = next(main, ProductDisplayAndEffectPicActivity.class);
        View display = display(activity);
        RecyclerView list = find(display, RecyclerView.class);
        // Two items means the header row plus one picture.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("材质：无纺布", text(header, R.id.product_display_tv_CZ));
        assertEquals("产地：瑞典", text(header, R.id.product_display_tv_CD));
        waitForPicture(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_pic));

        View apply = applyShown(display);
        assertEquals("申请版本", text(display, R.id.product_display_tv_applyVersion));
        apply.performClick();
        // The application reaches the backend before the label changes to pending; both are
        // awaited in that order.
        waitFor(() -> backend.state.getAsJsonArray("categoryApplications").size() == 1);
        waitFor(() -> "版本审核中".equals(text(display, R.id.product_display_tv_applyVersion)));
        assertEquals("您的申请已提交成功!", toast());
        JsonObject application = backend.state.getAsJsonArray("categoryApplications").get(0).getAsJsonObject();
        assertEquals(104, application.get("categoryId").getAsInt());
        // The application carries the category's cargo numbers that loaded before the row
        // appeared, here the single number 5.
        assertEquals("[5]", application.get("cargoIds").toString());
        assertEquals("pending", backend.find("categoryStates", "categoryId", 104).get("state").getAsString());
    }

    @Test
    public void anApplicationNeedsCargoNumbersAndARefusalIsShown() throws Exception {
        backend.state.getAsJsonArray("categoryStates").remove(3); // 林语 not yet applied for
        loginMaster();
        // With no cargo numbers the tap fails before any application is sent.
        applyShown(display(open("105"))).performClick(); // 素雅 has no cargo numbers
        assertEquals("货号获取失败", toast());

        View display = display(open("104"));
        View apply = applyShown(display);
        JsonObject meanwhile = new JsonObject(); // another account of the company applied meanwhile
        meanwhile.addProperty("customerId", 1001);
        meanwhile.addProperty("categoryId", 104);
        meanwhile.addProperty("state", "pending");
        backend.state.getAsJsonArray("categoryStates").add(meanwhile);
        // The backend now already holds a pending state for 104 from another account of the same
        // customer, so this application must be refused.
        apply.performClick();
        waitFor(() -> "该版本已申请".equals(toast()));
        // After the refusal the label stays at the apply text and no application is stored.
        assertEquals("申请版本", text(display, R.id.product_display_tv_applyVersion));
        assertEquals(0, backend.state.getAsJsonArray("categoryApplications").size());
    }

    @Test
    public void aRefreshThatFindsNoPicturesEndsThePaging() throws Exception {
        JsonArray pictures = new JsonArray();
        for (int i = 0; i < 25; i++) {
            pictures.add("img/blue.png");
        }
        backend.find("categories", "categoryId", 101).add("infoUrl", pictures);
        loginMaster();
        View display = display(open("101"));
        RecyclerView list = find(display, RecyclerView.class);
        // Eleven items means the header plus the first ten of the 25 pictures.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        backend.find("categories", "categoryId", 101).add("infoUrl", new JsonArray()); // the pictures taken away
        ((PullRecycler) display.findViewById(R.id.mPullRecycler)).onRefresh();
        waitFor(() -> display.findViewById(R.id.fragment_base_recycler_list_tv_noData).getVisibility() == View.VISIBLE);
        // Scrolling to the top after the empty refresh, then letting a second pass, must not load
        // more; only the header remains.
        row(list, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void picturesTenAtATimeAndTheStateShownFollowsTheCategorysState() throws Exception {
        loginMaster();
        View done = display(open("101"));
        RecyclerView list = find(done, RecyclerView.class);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("版本已开通", text(done, R.id.product_display_tv_applyVersion));
        // Reaching row 10, the last picture of the first page, loads the next page. Thirteen items
        // means the header plus 12 pictures, and reaching row 12 loads nothing more.
        row(list, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(13, list.getAdapter().getItemCount());
        row(list, 12);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(13, list.getAdapter().getItemCount());

        View pending = display(open("104"));
        waitFor(() -> "版本审核中".equals(text(pending, R.id.product_display_tv_applyVersion)));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.lay_applyVersion).getVisibility());

        // The sub-account's view of a category hides the apply row entirely.
        login("master_01", "123456"); // no right to apply for a version
        View sub = display(open("105"));
        RecyclerView subList = find(sub, RecyclerView.class);
        waitFor(() -> subList.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, sub.findViewById(R.id.lay_applyVersion).getVisibility());
    }
}
