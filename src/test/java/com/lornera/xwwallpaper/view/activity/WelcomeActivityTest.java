package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

public class WelcomeActivityTest extends AppTest {
    /** the splash after the user answered its permission request in the system's dialog */
    private WelcomeActivity splash(int answer) {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        answerPermissions(welcome, answer);
        return welcome;
    }

    @Test
    public void routesToLoginWhenNothingIsRemembered() {
        WelcomeActivity welcome = splash(PackageManager.PERMISSION_GRANTED);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "XWWallPaper/upload").isDirectory());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(welcome, LoginActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void routesToMainWithItsFourTabsWhenThePasswordIsRemembered() throws Exception {
        loginMaster();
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
    public void aDeniedPermissionAsksAgain() {
        WelcomeActivity welcome = splash(PackageManager.PERMISSION_DENIED);
        assertEquals("请授权必要的权限", toast());
        assertEquals(1001, shadowOf(welcome).getLastRequestedPermission().requestCode);
        answerPermissions(welcome, PackageManager.PERMISSION_GRANTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(welcome, LoginActivity.class);
    }
}
