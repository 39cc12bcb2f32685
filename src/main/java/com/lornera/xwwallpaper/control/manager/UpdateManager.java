/*
 * Decides whether the server's version record is newer than the installed app. If it is, the user
 * sees a prompt, then a download with a progress bar, then the system installer. checkUpdate calls
 * isUpdate and shows a dialog whose confirm button starts download. The success callback of
 * download passes the file to install. The caller's cancel listener serves three exits: the later
 * button, the back key and a failed download. So the caller goes back to its own flow after any of
 * them.
 */
package com.lornera.xwwallpaper.control.manager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import com.lornera.elementlib.common.LogTool;
import com.lornera.xwwallpaper.common.ComParams;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.UpdateParserBean;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;

/**
 * @filename: UpdateManager
 * @description: 版本更新管理类：比较版本、提示更新、下载并安装。
 */

public class UpdateManager {
    private static final String TAG = UpdateManager.class.getSimpleName();

    /**
     * Used for the package lookup, the dialogs, the toasts and starting the installer, so it is
     * held for the whole download.
     */
    private Context context;
    private UpdateParserBean updateBean;

    /**
     * @param context    Activity（用来显示对话框）
     * @param updateBean 服务器返回的最新版本
     */
    public UpdateManager(Context context, UpdateParserBean updateBean) {
        this.context = context;
        this.updateBean = updateBean;
    }

    /**
     * 服务器版本是否比本机新：有 versionCode 时比较 versionCode，否则比较 versionName 是否不同
     */
    public boolean isUpdate() {
        // Any exception here, including a failed package lookup, is logged and counts as no newer
        // version.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A positive server code decides the result on its own. Server 12 against installed 11
            // gives true. Server 11 against installed 12 gives false even if the names differ.
            if (updateBean.getVersionCode() > 0) {
                return updateBean.getVersionCode() > info.versionCode;
            }
            // Without a code, any different name counts as newer, so server name 1.0 against
            // installed 1.1 still gives true. A name that Utility.isNotNull rejects gives false.
            return Utility.isNotNull(updateBean.getVersionName())
                    && !updateBean.getVersionName().equals(info.versionName);
        } catch (Exception e) {
            LogTool.e(TAG, e);
            return false;
        }
    }

    /**
     * 检查更新，有新版本（本地比较或服务器要求更新）时弹出更新对话框
     *
     * @param inSilence 为 true 时没有新版本也不提示
     * @param onCancel  取消更新（“以后再说”、返回键或下载失败）时回调
     * @return true 已弹出更新对话框；false 没有新版本
     */
    public boolean checkUpdate(boolean inSilence, final DialogInterface.OnCancelListener onCancel) {
        // If isNeedUpdate() is true, the dialog opens even when isUpdate() returns false. The
        // method stops early only when both are false.
        if (!isUpdate() && !updateBean.isNeedUpdate()) {
            if (!inSilence) {
                Utility.showToastShort(context, "已是最新版本");
            }
            return false;
        }
        // With version name 2.1 the title gains the suffix v2.1. With no name no suffix is added,
        // so the title never ends in a literal null.
        String title = "发现新版本" + (Utility.isNull(updateBean.getVersionName()) ? "" : " v" + updateBean.getVersionName());
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(Utility.isNull(updateBean.getDescription()) ? "" : updateBean.getDescription())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirm path does not call onCancel here. After this, only a failed
                        // download reaches it.
                        download(onCancel);
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel 会触发 OnCancelListener
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(onCancel)
                .show();
        // true means a dialog is on screen, not that the user accepted. The user's choice arrives
        // later through the listeners.
        return true;
    }

    /**
     * 下载安装包到外部存储，完成后打开安装界面
     */
    private void download(final DialogInterface.OnCancelListener onCancel) {
        // 安装包路径与图片一样是相对服务器地址的路径
        String url = Utility.getNetImgPath(context, updateBean.getUrl());
        // The package always goes to the same fixed file name in the app folder on external
        // storage.
        File dir = new File(Environment.getExternalStorageDirectory(), ComParams.MAIN_FILE_PATH);
        final String target = new File(dir, "xwwallpaper.apk").getAbsolutePath();

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载新版本...");
        progressDialog.setMax(100);
        // The user cannot back out once the download starts. The dialog closes only in onSuccess
        // or onFailure.
        progressDialog.setCancelable(false);
        progressDialog.show();

        new FinalHttp().download(url, target, false, new AjaxCallBack<File>() {
            @Override
            public void onLoading(long count, long current) {
                // The update is skipped when the total size is unknown or zero, which also avoids
                // dividing by zero. For example, 2,500,000 of 10,000,000 bytes gives progress 25.
                if (count > 0) {
                    progressDialog.setProgress((int) (current * 100 / count));
                }
            }

            @Override
            public void onSuccess(File file) {
                progressDialog.dismiss();
                // The progress dialog is dismissed first, so it does not stay over the installer.
                install(file);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                progressDialog.dismiss();
                LogTool.e(TAG, t);
                Utility.showToastShort(context, "下载失败，请稍后重试");
                // 下载失败等同于取消，调用者继续原来的流程
                if (onCancel != null) {
                    // The progress dialog is passed as the DialogInterface argument, so the caller
                    // gets the same callback as a user cancel.
                    onCancel.onCancel(progressDialog);
                }
            }
        });
    }

    /**
     * 打开系统安装界面
     */
    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Android 7.0 以上 file:// 地址会被拒绝，经 FileProvider 给出 content:// 地址
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows starting from a non-activity context. GRANT_READ lets the installer open
        // the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // If no app handles the intent, the file path is shown so the user can install the package
        // by hand.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogTool.e(TAG, e);
            Utility.showToastShort(context, "请手动安装：" + file.getAbsolutePath());
        }
    }
}
