/*
 * Serves as the base for the app's activities. onCreate sets up FinalBitmap with a disk cache in
 * the files directory, builds Universal Image Loader display options and a ServerDataManager whose
 * callbacks drive this activity's progress dialog and network-failure dialog, and registers a
 * receiver that finishes the activity on one broadcast action. It then branches on
 * AppStatusTracker's status to restart from MainActivity, build the screen through the subclass's
 * setUpContentView, initView and initData, or finish. Lifecycle overrides pause FinalBitmap work,
 * report to MobclickAgent, and release the receiver, binding and cache.
 */
package com.lornera.xwwallpaper.view.activity.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.NetConnectListener;
import com.lornera.elementlib.control.listener.ProgressDialogListener;
import com.lornera.elementlib.model.ServerDataManager;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.AppStatusTracker;
import com.lornera.xwwallpaper.common.ComParams;
import com.lornera.xwwallpaper.view.activity.MainActivity;
import com.lornera.xwwallpaper.view.widget.CustomDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import kr.co.namee.permissiongen.PermissionGen;

import net.tsz.afinal.FinalBitmap;

/**
 * Activity基类
 */

public abstract class BaseAppCompatActivity extends ElementAppCompatActivity implements View.OnClickListener {
    /**
     * Assigned near the start of onCreate and closed in onDestroy, so subclasses can use it only
     * between those two calls.
     */
    protected FinalBitmap finalBitmap;
    /**
     * Kept in a field so the instance registered in onCreate is the same one unregistered in
     * onDestroy; intents with any other action are ignored.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Calling equals on the literal means an intent with a null action fails the test
            // instead of throwing.
            if ("com.lornera.xwwallpaper.ACTION_LOGINOUT".equals(intent.getAction())) {
                finish();
            }
        }
    };
    /**
     * Shared instance from ImageLoader.getInstance(); the options built in onCreate show
     * img_default while loading and on failure, and cache images in memory and on disk.
     */
    protected ImageLoader mImageLoader;
    protected DisplayImageOptions options;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finalBitmap = FinalBitmap.create(this);// 初始化FinalBitmap模块
        finalBitmap.configLoadfailImage(R.drawable.img_default);
        finalBitmap.configLoadingImage(R.drawable.img_default);
        finalBitmap.configBitmapLoadThreadSize(6);// 设置线程池数量
        finalBitmap.configDiskCachePath(getFilesDir().toString());// 设置磁盘缓存目录
        // 1024 * 1024 * 20 = 20,971,520 bytes.
        finalBitmap.configDiskCacheSize(1024 * 1024 * 20);// 设置硬盘缓存大小为20M
        mImageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.img_default)
                .showImageOnLoading(R.drawable.img_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // 异步回调处理
        serverDataManager = new ServerDataManager(this, getResources().getString(R.string.host_url), new ProgressDialogListener() {

            // Routes the data manager's show/dismiss requests to this activity's dialog helpers,
            // passing the message through unchanged.
            @Override
            public void show(String message) {
                showProgressDialog(message);
            }

            @Override
            public void dismiss() {
                dismissProgressDialog();
            }

        }, new NetConnectListener(this) {

            // A successful connectivity check needs no action.
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {
                // On a failed connectivity check a two-button dialog appears: cancel only
                // dismisses it, and the second button opens the system wireless settings and then
                // dismisses it.
                final CustomDialog customDialog = new CustomDialog(BaseAppCompatActivity.this);
                customDialog.showNormalDialog(getResources().getString(R.string.net_not_connect),
                        getResources().getString(R.string.btn_str_cancel),
                        getResources().getString(R.string.btn_str_net_setting),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialog.dismiss();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                                customDialog.dismiss();
                            }
                        });
            }
        });
        // 注册广播
        registerBroadcase();
        // The receiver is registered before this switch, so onDestroy always has a registration to
        // undo, even when a branch below finishes the activity at once. In the force-killed and
        // kick-out branches no layout is set and initView and initData never run.
        switch (AppStatusTracker.getInstance().getAppStatus()) { // 获得当前App状态
            // protectApp only starts MainActivity; this activity is not finished here.
            case ComParams.STATUS_FORCE_KILLED:
                // App初始状态 ，未启动状态或者被异常条件下杀死,统一跳转首页处理
                protectApp();
                break;
            // No break, so the logout status falls through to the same setup path as offline and
            // online.
            case ComParams.STATUS_LOGOUT: // 正常状态


            case ComParams.STATUS_OFFLINE:
            // Order matters: the layout must be set before ButterKnife.bind and initView look up
            // views, and initData runs only once those views exist.
            case ComParams.STATUS_ONLINE:
                // 设置layout
                setUpContentView();
                // App正常启动
                ButterKnife.bind(this);
                initView();
                initData();
                break;
            case ComParams.STATUS_KICK_OUT:
                // 应用进入后台，关闭页面
                finish();
                break;
        }
    }

    /**
     * 显示带msg的对话框
     *
     * @param msg
     */
    @Override
    public void showProgressDialog(String msg) {
        // Builds the dialog once and reuses it, so each later call only refreshes the message and
        // shows it again. A null or empty msg hides the message view; for example,
        // showProgressDialog("") shows the dialog with the text view GONE. Exceptions are logged
        // under TAG rather than thrown.
        try {
            // No new dialog is built once the activity is finishing.
            if (!isFinishing() && progressDialog == null) {

                progressDialog = new Dialog(this, R.style.dialog_common);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
                progressDialog.setContentView(R.layout.common_dialog_progress);
                progressDialog.setCanceledOnTouchOutside(false);//点击外部不消失
            }
            TextView msgTV = progressDialog.findViewById(R.id.common_dialog_progress_msg);
            if (msg != null && msg.length() > 0) {
                msgTV.setVisibility(View.VISIBLE);
                msgTV.setText(msg);
            } else {
                msgTV.setVisibility(View.GONE);
            }
            if (progressDialog != null) {
                progressDialog.show();
            }
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }

    protected abstract void initData();//初始化数据

    protected abstract void initView();//初始化布局

    /**
     * Must call setContentView, because onCreate calls it before ButterKnife.bind, initView and
     * initData.
     */
    protected abstract void setUpContentView();

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(CharSequence title) {
        // Does not call super, so only the layout's common_title_text view changes, and that view
        // must exist in the layout set by setUpContentView.
        TextView tv = $(R.id.common_title_text);
        tv.setText(title);
        tv.setVisibility(View.VISIBLE);
    }

    /**
     * 返回
     */
    public void showBackBtn() {
        // Shows the back icon and finishes this activity when it is clicked.
        showLeftBtn(R.mipmap.icon_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 左边按钮 图片
     *
     * @param resId
     * @param onClickListener
     */
    public void showLeftBtn(int resId, View.OnClickListener onClickListener) {
        // The listener goes on the enclosing layout rather than the icon, so the whole layout area
        // responds to taps.
        LinearLayout leftLayout = $(R.id.common_title_btn_back);
        ImageView iv = $(R.id.iv_title_btn_back);
        iv.setImageResource(resId);
        leftLayout.setOnClickListener(onClickListener);
        leftLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 右边按钮 图片
     *
     * @param resId
     * @param onClickListener
     */
    public void showRightBtn(int resId, View.OnClickListener onClickListener) {
        // Unlike the left button, the listener here is set on the image itself.
        ImageView iv = $(R.id.common_title_btn_right_iv);
        iv.setImageResource(resId);
        iv.setOnClickListener(onClickListener);
        iv.setVisibility(View.VISIBLE);
    }

    /**
     * 右侧左边按钮 图片
     *
     * @param resId
     * @param onClickListener
     */
    public void showRightSideLeftBtn(int resId, View.OnClickListener onClickListener) {
        ImageView iv = $(R.id.common_title_btn_right_iv_left);
        iv.setImageResource(resId);
        iv.setOnClickListener(onClickListener);
        iv.setVisibility(View.VISIBLE);
    }

    /**
     * 右边按钮 文字
     *
     * @param str
     * @param colorResId
     * @param onClickListener
     */
    public void showRightBtnText(String str, int colorResId, View.OnClickListener onClickListener) {
        FrameLayout rightLayout = $(R.id.common_title_tv_right_lay);
        TextView tv = $(R.id.common_title_tv_right_tv);
        tv.setText(str);
        // colorResId is a color resource id resolved through getResources(), not a raw ARGB value.
        tv.setTextColor(getResources().getColor(colorResId));
        rightLayout.setOnClickListener(onClickListener);
        rightLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 查找控件并转换为所需类型
     */
    public <T> T $(int id) {
        // The cast is unchecked: T comes from the caller's assignment, so a wrong type fails with
        // ClassCastException there, and an id missing from the layout yields null.
        return (T) findViewById(id);
    }

    /**
     * App被异常条件下杀死重启，跳转到首页
     */
    protected void protectApp() {
        // 跳转到首页
        Intent intent = new Intent(this, MainActivity.class);
        // Passes ComParams.ACTION_RESTART_APP under the KEY_HOME_ACTION extra to the started
        // MainActivity.
        intent.putExtra(ComParams.KEY_HOME_ACTION, ComParams.ACTION_RESTART_APP);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        // Undoes what onCreate set up: the receiver, the ButterKnife binding and the FinalBitmap
        // cache.
        super.onDestroy();
        unRegisterBroadcase();
        ButterKnife.unbind(this);
        finalBitmap.closeCache(); //关闭图片缓存
    }

    private void registerBroadcase() {
        // A registration failure is only printed, so the activity still starts.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.lornera.xwwallpaper.ACTION_LOGINOUT");
            registerReceiver(logoutReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unRegisterBroadcase() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; here that is printed instead of crashing onDestroy.
        try {
            unregisterReceiver(logoutReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Clears the early-exit flag set in onPause so FinalBitmap loading resumes.
        finalBitmap.setExitTasksEarly(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Marks FinalBitmap tasks to exit early while the activity is not in the foreground.
        finalBitmap.setExitTasksEarly(true);
    }

    public abstract void onClick(View v);

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands every permission result to PermissionGen together with this activity.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    protected void showShortSnackBar(View anchor, String text, String actionBtnStr, View.OnClickListener
            rightClickListener) { //1.5S自动消失
        // The action button uses rightClickListener; the Snackbar dismisses itself after the short
        // duration.
        Snackbar.make(anchor, text, Snackbar.LENGTH_SHORT)
                .setAction(actionBtnStr, rightClickListener).show();
    }

    protected void showLongSnackBar(View anchor, String text, String actionBtnStr, View.OnClickListener
            rightClickListener) {//2.7S自动消失
        Snackbar.make(anchor, text, Snackbar.LENGTH_LONG)
                .setAction(actionBtnStr, rightClickListener).show();
    }

}
