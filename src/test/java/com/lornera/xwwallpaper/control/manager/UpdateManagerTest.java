/*
 * Checks when UpdateManager reports a newer app version and how checkUpdate reacts, against an
 * installed version of code 1 and name 1.0. version builds the server's reply bean, and isUpdate
 * runs only the version comparison. The dialog tests build a real activity, then read the last
 * toast and ShadowDialog's latest dialog. The cancel listener counts its calls in a one-element
 * array, since a lambda cannot assign to a local int.
 */
package com.lornera.xwwallpaper.control.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.domain.UpdateParserBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class UpdateManagerTest extends AppTest {
    private static UpdateParserBean version(int code, String name, boolean needUpdate, String url) {
        UpdateParserBean v = new UpdateParserBean();
        v.setVersionCode(code);
        v.setVersionName(name);
        v.setNeedUpdate(needUpdate);
        v.setUrl(url);
        return v;
    }

    private static boolean isUpdate(int code, String name) {
        return new UpdateManager(RuntimeEnvironment.getApplication(), version(code, name, false, null)).isUpdate();
    }

    /**
     * The version code decides whenever it is above 0: code 2 is newer even with the same name,
     * and code 1 with a new name is not. A code of 0 falls back to comparing names, so 1.1 is
     * newer, 1.0 is not, and a null name never counts as an update.
     */
    @Test
    public void theVersionCodeDecidesAndWithoutOneADifferentName() {
        // 本机 versionCode 1, versionName 1.0
        assertTrue(isUpdate(2, "1.0"));
        assertFalse(isUpdate(1, "1.1"));
        assertFalse(isUpdate(0, "1.0"));
        assertTrue(isUpdate(0, "1.1"));
        assertFalse(isUpdate(0, null));
    }

    @Test
    public void onlyANewerOrARequiredVersionGetsTheDialog() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        int[] cancelled = {0};
        DialogInterface.OnCancelListener onCancel = d -> cancelled[0]++;
        // A first argument of true is a quiet check that shows no toast; false tells the user
        // through the toast that nothing is newer. Neither call opens a dialog.
        assertFalse(new UpdateManager(activity, version(1, "1.0", false, null)).checkUpdate(true, onCancel));
        assertNull(toast());
        assertFalse(new UpdateManager(activity, version(1, "1.0", false, null)).checkUpdate(false, onCancel));
        assertEquals("已是最新版本", toast());
        assertNull(ShadowDialog.getLatestDialog());
        // 服务端要求更新时版本相同也弹框；“以后再说”即取消
        assertTrue(new UpdateManager(activity, version(1, "1.0", true, null)).checkUpdate(true, onCancel));
        // needUpdate set by the server opens the dialog even for the installed version. Its
        // negative button both closes the dialog and fires the cancel listener once.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, cancelled[0]);
    }

    @Test
    public void aFailedDownloadSaysSoAndCountsAsCancelled() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        int[] cancelled = {0};
        // A version that is newer than the installed one opens the dialog at once. The relative
        // URL cannot be downloaded, so confirming it must fail.
        new UpdateManager(activity, version(2, "1.1", false, "download/none.apk")).checkUpdate(false, d -> cancelled[0]++);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download finishes off the main thread, so the test polls until the failure reaches
        // the cancel listener.
        waitFor(() -> cancelled[0] == 1);
        assertEquals("下载失败，请稍后重试", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After a failure no installer or other activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
