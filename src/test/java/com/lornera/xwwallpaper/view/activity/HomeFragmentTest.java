/*
 * Drives the home tab of the main screen against the backend's JSON state and checks its list. Row
 * 0 holds a news banner pager, and the rows after it show categories, loaded a page at a time and
 * reloaded on a pull refresh. moreCategories edits the backend state, so it has to run before the
 * screen starts. The banner test follows a tap into the news detail screen and waits for the
 * backend's read count to change.
 */
package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.view.pull.PullRecycler;

import org.junit.Test;

import standin.Backend;

public class HomeFragmentTest extends AppTest {
    /** waits until the image view shows a picture served by the stand-in (96 x 64) */
    static void waitForPicture(ImageView view) throws Exception {
        // The width check tells the loaded picture apart from any other bitmap drawable that is
        // set while the image loads.
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 96);
    }

    /** n more categories 201.. in the stand-in, done for company 1001 */
    static void moreCategories(Backend backend, int n, boolean done) {
        for (int i = 0; i < n; i++) {
            // Each copy is a deep copy of the category at index 4, so changing its id and names
            // leaves that template entry untouched. With n = 20, the new ids run from 201 to 220
            // and the names end in 0 to 19.
            JsonObject c = backend.state.getAsJsonArray("categories").get(4).getAsJsonObject().deepCopy();
            c.addProperty("categoryId", 201 + i);
            c.addProperty("categoryName", "加" + i);
            c.addProperty("description", "加" + i);
            backend.state.getAsJsonArray("categories").add(c);
            // A done state is tied to customer 1001, the master's company according to the login
            // test. The first test expects these categories on the master's list only with this
            // flag set.
            if (done) {
                JsonObject s = new JsonObject();
                s.addProperty("customerId", 1001);
                s.addProperty("categoryId", 201 + i);
                s.addProperty("state", "done");
                backend.state.getAsJsonArray("categoryStates").add(s);
            }
        }
    }

    @Test
    public void bannerOfOnlineNewsMyCategoriesWithMorePagesAndRefresh() throws Exception {
        moreCategories(backend, 20, true);
        loginMaster();
        MainActivity main = start(MainActivity.class);
        View home = main.getSupportFragmentManager().findFragmentByTag("HomeFragment").getView();
        RecyclerView list = find(home, RecyclerView.class);
        // 21 is the banner row plus a first page of 20 category rows. The wait covers the
        // asynchronous load.
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        ViewPager banner = find(list.findViewHolderForAdapterPosition(0).itemView, ViewPager.class);
        assertEquals(2, banner.getAdapter().getCount());
        TextView first = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_home_tv_name);
        assertEquals("清风 简约条纹", first.getText().toString());

        // Scrolling to the last row asks for the next page. 24 rows means three more categories
        // arrived, and the last of them is the twentieth one added.
        list.scrollToPosition(20);
        waitFor(() -> list.getAdapter().getItemCount() == 24);
        assertEquals("加19", text(row(list, 23), R.id.item_home_tv_name));

        // Dropping the first category state and refreshing reloads only the first page, so the
        // count goes back to 21. The test then expects a different category at row 1.
        backend.state.getAsJsonArray("categoryStates").remove(0);
        ((PullRecycler) home.findViewById(R.id.mPullRecycler)).onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        // Scrolling back and idling lets the recycler bind the view holder at position 1 before it
        // is read.
        list.scrollToPosition(0);
        idle();
        assertEquals("锦绣 中式花卉", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.item_home_tv_name));
    }

    @Test
    public void aTapInTheBannerReadsTheNewsItem() throws Exception {
        loginMaster();
        MainActivity main = start(MainActivity.class);
        View home = main.getSupportFragmentManager().findFragmentByTag("HomeFragment").getView();
        RecyclerView list = find(home, RecyclerView.class);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        ViewPager banner = find(list.findViewHolderForAdapterPosition(0).itemView, ViewPager.class);
        // The test expects the banner's first page to open news item 2, with its title, text, time
        // suffix and picture.
        banner.getChildAt(0).performClick();
        NewsDetaileActivity news = next(main, NewsDetaileActivity.class);
        assertEquals("订货会通知", text(news, R.id.news_detaile_tv_title));
        assertEquals("十二月订货会将于下周举行。", text(news, R.id.news_detaile_tv_content));
        assertTrue(text(news, R.id.news_detaile_tv_time).endsWith("发布"));
        waitForPicture(news.findViewById(R.id.news_detaile_iv));
        // Opening the detail records a read on the backend, so the stored readTimes of news 2
        // reaches 4. The wait covers the asynchronous request.
        waitFor(() -> backend.find("news", "id", 2).get("readTimes").getAsInt() == 4);
    }
}
