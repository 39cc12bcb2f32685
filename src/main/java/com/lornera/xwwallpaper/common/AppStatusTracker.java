package com.lornera.xwwallpaper.common;

/**
 * 应用状态（取值见 ComParams：-1 被强杀，0 未登录，1 离线，2 在线，3 踢出/后台）。
 * 初始为 -1：进程被系统重建后，页面都回到启动页。
 */
public class AppStatusTracker {
    private static final AppStatusTracker INSTANCE = new AppStatusTracker();
    private static int appStatus = ComParams.STATUS_FORCE_KILLED;

    private AppStatusTracker() {
    }

    public static AppStatusTracker getInstance() {
        return INSTANCE;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int status) {
        appStatus = status;
    }
}
