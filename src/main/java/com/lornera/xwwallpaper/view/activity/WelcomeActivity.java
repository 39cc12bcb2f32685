/*
 * Runs the splash screen: it asks for storage and camera permissions, creates the app folders once
 * both are granted, and after a delay opens the main or login screen depending on the
 * remember-password flag. initData starts the request, and PermissionGen reports the result to the
 * methods annotated with request code 1001. The grant path posts message 1 to the handler after
 * 2000 ms; the handler starts the next activity and finishes this one. afterConfig offers another
 * route to the same message, using startTime so that the splash stays up for at least one second.
 */
package com.lornera.xwwallpaper.view.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.AppStatusTracker;
import com.lornera.xwwallpaper.common.ComParams;
import com.lornera.xwwallpaper.common.FileUtils;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.control.manager.UpdateManager;
import com.lornera.xwwallpaper.domain.UpdateParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseAppCompatActivity;

import java.net.HttpURLConnection;
import java.util.Date;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class WelcomeActivity extends BaseAppCompatActivity {

    /**
     * Wall-clock milliseconds recorded in onCreate; afterConfig measures the elapsed time from it.
     */
    private long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        startTime = new Date().getTime();

        // Set before super.onCreate, so the status is in place before anything the base class does
        // in its onCreate.
        AppStatusTracker.getInstance().setAppStatus(ComParams.STATUS_OFFLINE);// 正常启动app
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_welcome);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        checkPermission();
    }

    void checkPermission() {
        // Request code 1001 must match the @PermissionSuccess and @PermissionFail annotations, or
        // neither callback is reached.
        PermissionGen.with(WelcomeActivity.this)
                .addRequestCode(1001)
                .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .request();
    }

    @PermissionSuccess(requestCode = 1001)
    public void onPermissionsGranted() {
        // 创建文件夹
        FileUtils.creatSDDir("XWWallPaper/upload");
        // Both folder paths are created on every grant, including a grant that comes after a
        // repeated request.
        FileUtils.creatSDDir("XWWallPaper/img");
        // Message.obtain takes a message from the shared pool; what = 1 is the only value the
        // handler acts on.
        Message msg = Message.obtain();
        msg.what = 1;
        // This route always waits a fixed 2000 ms, no matter how long the permission prompt took.
        handler.sendMessageDelayed(msg, 2000);
    }

    @PermissionFail(requestCode = 1001)
    public void onPermissionsDenied() {
        showToastShort("请授权必要的权限");
        // A denial asks again right away, so the screen stays until both permissions are granted.
        // After "don't ask again" a request fails at once, so it is not asked again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            checkPermission();
        }
    }


    /**
     * The no-argument Handler is tied to the looper of the thread that creates the activity, so
     * the screen switch runs on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // 判断是否记住密码，如果有记住密码则进入主界面，否则去登录界面
                int isremember = Utility.getIntFromMainSP(WelcomeActivity.this, "SP_MAIN_REMEMBER_PASSWORD");
                // Only a flag of exactly 1 goes to the main screen; any other stored value goes to
                // login.
                if (isremember == 1) {
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                } else {
                    // 去登录界面
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                }
                // Finishing removes the splash from the back stack, so Back does not return to it.
                finish();
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left during its delay routes nowhere.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View view) {

    }

    @SuppressWarnings({"unused"})
    private void checkUpdateVersion(boolean inSilence) {
        RequestBean bean = new RequestBean();
        bean.setContext(WelcomeActivity.this);
        bean.setRequestUrl("api/version/newest?clientType=android");
        bean.setNeedEncrypting(false);
        bean.setHttpType(1);
        bean.setParseClass(UpdateParserBean.class);
        serverDataManager.getDataFromServerHttpGet(bean, new DataCallback<UpdateParserBean>() {
            @Override
            public void processData(int code, final UpdateParserBean updateInfo,
                                    String body) {
                if (code == HttpURLConnection.HTTP_OK) {
                    if (updateInfo != null) {
                        try {
                            UpdateManager updateManager = new UpdateManager(WelcomeActivity.this, updateInfo);
                            // If checkUpdate returns false, the flow moves straight on to
                            // afterConfig. Otherwise it continues only through this cancel
                            // listener, which closes the app when the update is mandatory and
                            // calls afterConfig when it is not.
                            boolean isupdate = updateManager.checkUpdate(inSilence, new DialogInterface.OnCancelListener() {

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (updateInfo.isNeedUpdate()) {
                                        // 关闭
                                        finish();
                                    } else {
                                        afterConfig();
                                    }
                                }
                            });
                            if (!isupdate) {
                                // 没有升级需求，直接进入下面的步骤
                                afterConfig();
                            }
                        } catch (Exception e) {
                            // A failure while checking for updates still calls afterConfig, so the
                            // splash moves on.
                            e.printStackTrace();
                            // 不用处理，直接进入下面的步骤
                            afterConfig();
                        }
                    } else {
                        try {
                            afterConfig();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // 不用处理，直接进入下面的步骤
                            afterConfig();
                        }
                    }
                } else {
                    // 不用处理，直接进入下面的步骤
                    afterConfig();
                }
            }
        }, inSilence);
    }


    private void afterConfig() {
        long currentTime = new Date().getTime();
        // Sends the message at once if more than 1000 ms have passed. For example, 300 ms elapsed
        // gives a 700 ms delay, and exactly 1000 ms takes the else branch with a delay of 0.
        if (currentTime - startTime > 1000) {
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessageDelayed(1, (1000 - (currentTime - startTime)));
        }
    }

}
