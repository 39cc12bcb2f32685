/*
 * Checks the main screen's bottom tab bar: each of the four tabs shows its fragment and hides the
 * one before it, and a back press has to be repeated to leave. Fragments are looked up by a tag
 * equal to their class's simple name. A second test recreates the activity after a tab switch and
 * checks that it comes back on the home tab and still switches.
 */
package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTest {
    private static Fragment tab(MainActivity main, Class<?> cls) {
        // This lookup relies on MainActivity tagging each tab fragment with its class's simple
        // name.
        return main.getSupportFragmentManager().findFragmentByTag(cls.getSimpleName());
    }

    @Test
    public void theFourTabsSwitchEachFragmentMadeOnceAndBackTwiceLeaves() throws Exception {
        loginMaster();
        MainActivity main = start(MainActivity.class);
        LinearLayout tabs = main.findViewById(R.id.main_tabLayout);
        Fragment home = tab(main, HomeFragment.class);
        assertTrue(home.isVisible());
        Class<?>[] order = {HomeFragment.class, OrderFragment.class, OrderStatisticAmountFragment.class,
                ProductCenterFragment.class};
        for (int i = 1; i < 4; i++) {
            tabs.getChildAt(i).performClick();
            // Fragment transactions commit asynchronously, so running the pending ones makes
            // visibility current before the asserts.
            main.getSupportFragmentManager().executePendingTransactions();
            assertTrue(tab(main, order[i]).isVisible());
            assertFalse(tab(main, order[i - 1]).isVisible());
        }
        tabs.getChildAt(0).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // The same Home instance and a total of four fragments show that switching hides and shows
        // fragments made once, rather than making new ones.
        assertSame(home, tab(main, HomeFragment.class));
        assertTrue(home.isVisible());
        assertFalse(tab(main, ProductCenterFragment.class).isVisible());
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());

        // The first back press only shows the exit hint toast; the second one finishes the
        // activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aRecreatedMainShowsTheHomeTabAloneAndSwitchesAsBefore() throws Exception {
        loginMaster();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((LinearLayout) controller.get().findViewById(R.id.main_tabLayout)).getChildAt(1).performClick();
        // recreate destroys the activity and rebuilds it from its saved state. The rebuilt screen
        // shows Home, not the Orders tab that was selected before.
        MainActivity main = controller.recreate().get();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(tab(main, HomeFragment.class).isVisible());
        assertFalse(tab(main, OrderFragment.class).isVisible());
        ((LinearLayout) main.findViewById(R.id.main_tabLayout)).getChildAt(1).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(tab(main, OrderFragment.class).isVisible());
        assertFalse(tab(main, HomeFragment.class).isVisible());
    }
}
