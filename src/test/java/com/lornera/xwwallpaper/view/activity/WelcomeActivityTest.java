/*
 * Tests the splash screen. Once permissions are answered it creates an upload directory on
 * external storage. After a two-second delay on the main looper it routes to login, or to the main
 * screen when remember-password was saved. Pressing back during the delay routes nowhere. A denied
 * permission shows a toast and asks again only when the system allows a rationale.
 */
package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

public class WelcomeActivityTest extends AppTest {
    /** the splash after the user answered its permission request in the system's dialog */
    private WelcomeActivity splash(int answer) {
        // The permission answer is delivered right after start, as the system dialog's result
        // would be.
        WelcomeActivity welcome = start(WelcomeActivity.class);
        answerPermissions(welcome, answer);
        return welcome;
    }

    @Test
    public void routesToLoginWhenNothingIsRemembered() {
        WelcomeActivity welcome = splash(PackageManager.PERMISSION_GRANTED);
        // Granting permissions creates the upload directory under external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "XWWallPaper/upload").isDirectory());
        // Nothing is started before the delay has elapsed.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // Advances the main looper's clock by two seconds, which runs the delayed routing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(welcome, LoginActivity.class);
        // The splash finishes itself once it has routed.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void routesToMainWithItsFourTabsWhenThePasswordIsRemembered() throws Exception {
        loginMaster();
        // The remember flag is saved as 1 in the main preferences after the master login, so the
        // splash goes straight to the main screen.
        Utility.saveIntToMainSP(RuntimeEnvironment.getApplication(), "SP_MAIN_REMEMBER_PASSWORD", 1);
        WelcomeActivity welcome = splash(PackageManager.PERMISSION_GRANTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainActivity main = next(welcome, MainActivity.class);
        LinearLayout tabs = main.findViewById(R.id.main_tabLayout);
        assertEquals(4, tabs.getChildCount());
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
        assertTrue(home.isVisible());
    }

    @Test
    public void backDuringTheDelayRoutesNowhere() {
        // Built through a controller so the test can pause, stop and destroy the activity before
        // the delay runs out.
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        answerPermissions(controller.get(), PackageManager.PERMISSION_GRANTED);
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Even after the full two seconds, nothing is started once the splash was backed out of
        // and destroyed.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void aDeniedPermissionAsksAgainUnlessTheUserSaidNeverAsk() {
        // "don't ask again": the system would refuse each request at once, so none is made
        WelcomeActivity never = splash(PackageManager.PERMISSION_DENIED);
        // With no rationale allowed, the denial only shows the toast and nothing is started.
        assertEquals("请授权必要的权限", toast());
        assertNull(shadowOf(never).getNextStartedActivity());
        // a plain denial: the system may still ask
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        WelcomeActivity welcome = splash(PackageManager.PERMISSION_DENIED);
        assertEquals("请授权必要的权限", toast());
        // With a rationale allowed for CAMERA, the splash requests again with request code 1001.
        // Granting that request then routes to login as usual.
        assertEquals(1001, shadowOf(welcome).getLastRequestedPermission().requestCode);
        answerPermissions(welcome, PackageManager.PERMISSION_GRANTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(welcome, LoginActivity.class);
    }
}
