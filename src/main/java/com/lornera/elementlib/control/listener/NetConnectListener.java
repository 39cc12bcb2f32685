package com.lornera.elementlib.control.listener;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接检测，每次请求前由 ServerDataManager 调用。
 */
public abstract class NetConnectListener {
    private final Context context;

    public NetConnectListener(Context context) {
        this.context = context;
    }

    /**
     * 检测网络，连通时调用 onSuccess，否则 onFailure
     *
     * @return 是否连通
     */
    public boolean checkConnect() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            onSuccess();
            return true;
        }
        onFailure();
        return false;
    }

    public abstract void onSuccess();

    public abstract void onFailure();
}
