package com.lornera.xwwallpaper.common;

import android.content.Context;
import android.widget.Toast;

import com.lornera.elementlib.common.LogTool;

import org.json.JSONObject;

/**
 * 公共工具类
 */
public class Utility {
    private static final String TAG = Utility.class.getSimpleName();

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isNull(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotNull(String s) {
        return !isNull(s);
    }

    public static void showToastShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 处理非 200 的返回（以及 200 但没有内容的返回）
     *
     * @return true 已处理（提示了服务器的信息或网络错误）；false 由调用者自己提示
     */
    public static boolean judgeStatusCode(Context context, int code, String body) {
        if (code == 200 && isNull(body)) {
            return false;
        }
        if (code < 0 || (body != null && body.trim().toLowerCase().startsWith("<html"))) {
            showToastShort(context, "网络连接失败，请稍后重试");
            return true;
        }
        if (isNull(body)) {
            return false;
        }
        String msg = body;
        if (body.trim().startsWith("{")) {
            try {
                msg = new JSONObject(body).optString("message", body);
            } catch (Exception e) {
                LogTool.e(TAG, e);
            }
        }
        showToastShort(context, msg);
        return true;
    }
}
