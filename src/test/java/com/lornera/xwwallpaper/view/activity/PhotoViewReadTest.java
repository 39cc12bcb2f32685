/*
 * Opens the full-screen picture viewer on two pictures and pages to the second. A long press on it
 * saves that picture through a dialog, and a short tap closes the viewer. Touches are built by
 * hand and the main looper's clock is advanced between down and up, so the press length decides
 * between a long press and a tap.
 */
package com.lornera.xwwallpaper.view.activity;

import static com.lornera.xwwallpaper.view.activity.HomeFragmentTest.waitForPicture;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewReadTest extends AppTest {
    /** the photo of the page shown */
    private static PhotoView shown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            String label = text(page, R.id.photoviewread_Tv);
            if (label.startsWith((pager.getCurrentItem() + 1) + "/")) {
                return page.findViewById(R.id.photoView1);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** a finger on the middle of the view, lifted after the given time */
    private static void touch(View view, long millis) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the paused main looper by the press length lets delayed gesture callbacks fire
        // before the finger lifts. At 1000 ms the long-press timer fires; at 50 ms it does not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The extra 500 ms lets any tap handling that is posted after the up event run before the
        // caller checks the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void pagesThroughThePicturesALongPressSavesTheShownOneAndATapCloses() throws Exception {
        loginMaster();
        // pathList is a JSON array in a string, id is the starting index and realCount is the
        // number of pictures.
        PhotoViewReadActivity photos = start(PhotoViewReadActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PhotoViewReadActivity.class).putExtra("pathList", "[\"img/blue.png\",\"img/amber.png\"]")
                .putExtra("id", 0).putExtra("realCount", 2));
        ViewPager pager = photos.findViewById(R.id.photoviewread_ViewPage);
        assertEquals(2, pager.getAdapter().getCount());
        // The second picture is the one later compared byte for byte with amber.png.
        pager.setCurrentItem(1);
        idle();
        PhotoView photo = shown(pager);
        waitForPicture(photo);

        touch(photo, 1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_save_pic_tv).performClick();
        waitFor(() -> toast() != null && toast().startsWith("已保存到:"));
        // The toast text is the prefix followed by the saved path, so removing the prefix leaves
        // the file's path.
        File saved = new File(toast().substring("已保存到:".length()));
        assertEquals(new File(android.os.Environment.getExternalStorageDirectory(), "XWPaper/img/download"),
                saved.getParentFile());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/img/amber.png").toPath()),
                Files.readAllBytes(saved.toPath()));

        assertFalse(photos.isFinishing());
        touch(photo, 50);
        assertTrue(photos.isFinishing());
    }
}
