/*
 * Tests the version row of the settings screen. With the backend's version record left as it is, a
 * tap reports that the app is current. With versionCode raised, opening settings marks a newer
 * version, and a tap shows a dialog. Accepting the dialog downloads the apk to external storage
 * and starts an install intent that points at it through a content URI.
 */
package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class UpdateCheckTest extends AppTest {
    @Test
    public void withNoNewerVersionTheVersionRowSaysSo() throws Exception {
        loginMaster();
        SystemSettingActivity settings = SystemSettingActivityTest.settingsFromHome();
        settings.findViewById(R.id.system_setting_lay_version).performClick();
        // The tap runs a fresh check, and its result arrives as a toast. The version text keeps
        // the current version.
        waitFor(() -> "已是最新版本".equals(toast()));
        assertEquals("当前版本v1.0", text(settings, R.id.system_setting_tv_version));
    }

    @Test
    public void aNewerVersionIsMarkedOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // The version record is edited before settings opens, so the check made on opening already
        // sees versionCode 2 against the app's 1.
        JsonObject version = backend.state.getAsJsonObject("version");
        version.addProperty("versionCode", 2);
        version.addProperty("versionName", "1.1");
        loginMaster();
        SystemSettingActivity settings = SystemSettingActivityTest.settingsFromHome();
        // 静默检查只标出新版本
        waitFor(() -> "有新的版本".equals(text(settings, R.id.system_setting_tv_version)));
        settings.findViewById(R.id.system_setting_lay_version).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 v1.1", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent[] install = new Intent[1];
        // The one-slot array lets the lambda keep the intent it found. Polling is needed because
        // the download finishes asynchronously before the install starts.
        waitFor(() -> (install[0] = shadowOf(settings).getNextStartedActivity()) != null);
        File apk = new File(Environment.getExternalStorageDirectory(), "XWWallPaper/xwwallpaper.apk");
        byte[] served;
        // Fetches the served file from the same host, so the saved copy can be compared byte for
        // byte.
        try (InputStream in = new URL(settings.getString(R.string.host_url) + "download/xwwallpaper.apk").openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The installer gets a file-provider content URI rather than a file path. The
        // read-permission flag checked below lets the installer open it.
        assertEquals("content://com.lornera.xwwallpaper.fileprovider/apk/xwwallpaper.apk", install[0].getData().toString());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
