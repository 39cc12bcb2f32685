/*
 * Opens a category's display screen on its second tab, the list of public albums. It checks each
 * album's labels, then taps the account's own album to open the preview. The preview's thumbnail
 * strip must hold that album's two pictures and move the selected mark with each tap.
 */
package com.lornera.xwwallpaper.view.activity;

import static com.lornera.xwwallpaper.view.activity.HomeFragmentTest.waitForPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SceneEffectPicTest extends AppTest {
    @Test
    public void thePublicAlbumsOfACategoryAndATapPreviewsTheAlbumsPictures() throws Exception {
        loginMaster();
        ProductDisplayAndEffectPicActivity display = start(ProductDisplayAndEffectPicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDisplayAndEffectPicActivity.class)
                        .putExtra("categoryName", "101"));
        ((TabLayout) display.findViewById(R.id.tablayout)).getTabAt(1).select();
        idle();
        RecyclerView albums = find(display.getSupportFragmentManager().getFragments().get(1).getView(), RecyclerView.class);
        waitFor(() -> albums.getAdapter().getItemCount() == 2);
        View other = row(albums, 1);
        assertEquals("卧室效果", text(other, R.id.item_album_tv_type_name));
        // The number in brackets matches the album's picture count; the own album shows 2, and its
        // preview strip later holds two items.
        assertEquals("江南墙纸店(1)", text(other, R.id.item_album_tv_coverName));
        View mine = row(albums, 0);
        assertEquals("清风米白客厅实景", text(mine, R.id.item_album_tv_version));
        assertEquals("星城装饰材料商行(2)", text(mine, R.id.item_album_tv_coverName));
        mine.performClick();

        SceneEffectPicPreviewActivity preview = next(display, SceneEffectPicPreviewActivity.class);
        RecyclerView strip = preview.findViewById(R.id.mRecyclerView);
        idle();
        assertEquals(2, strip.getAdapter().getItemCount());
        waitForPicture(preview.findViewById(R.id.iv_preview_pic));
        // The first thumbnail starts selected, and tapping another moves the selection to it
        // alone.
        assertTrue(row(strip, 0).isSelected());
        row(strip, 1).performClick();
        idle();
        assertTrue(row(strip, 1).isSelected());
        assertFalse(row(strip, 0).isSelected());
    }
}
