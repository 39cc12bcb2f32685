package com.lornera.elementlib.common;

import android.util.Log;

/**
 * 调试日志工具，发布版可关闭。
 */
public final class Logger {
    public static boolean enabled = true;

    private Logger() {
    }

    public static void I(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
