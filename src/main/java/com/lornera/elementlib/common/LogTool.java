package com.lornera.elementlib.common;

import android.util.Log;

/**
 * 异常日志工具，用在 catch 块中，本身不抛出异常。
 */
public final class LogTool {

    private LogTool() {
    }

    public static void e(String tag, Throwable t) {
        try {
            Log.e(tag, String.valueOf(t), t);
        } catch (Throwable ignored) {
        }
    }
}
