package com.lornera.xwwallpaper.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.model.ServerDataManager;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.domain.UserInfoParserBean;
import com.lornera.xwwallpaper.view.activity.LoginActivity;

import org.json.JSONObject;

import java.io.File;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 公共工具类
 */
public class Utility {
    private static final String TAG = Utility.class.getSimpleName();
    /*主 SharedPreferences 文件名*/
    private static final String MAIN_SP = "main";
    private static final String SP_MAIN_ACCOUNT = "SP_MAIN_ACCOUNT";
    /*查看价格、新增订单的权限位*/
    private static final long LIMIT_LOOK_PRICE = 0x8000L;
    private static final long LIMIT_ORDER = 0x1000L;

    /**
     * 订单事件类型，名称与服务器的 eventType 一致；all 表示不过滤
     */
    public enum from {
        all, audit, newadd, returns, logistics
    }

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
     * @return true 已处理（提示了服务器的信息、网络错误，或登录失效后去了登录页）；false 由调用者自己提示
     */
    public static boolean judgeStatusCode(Context context, int code, String body) {
        if (code == HttpURLConnection.HTTP_OK && isNull(body)) {
            return false;
        }
        // 判断是否是登录失效：一次失效只去一次登录页，重新登录前后来的 401 不再提示
        if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            if (AppStatusTracker.getInstance().getAppStatus() != ComParams.STATUS_LOGOUT) {
                showToastShort(context, "登录已失效，请重新登录");
                if (context instanceof Activity) {
                    showLoginPageNoToast((Activity) context);
                }
            }
            return true;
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

    /**
     * 去登录页：结束会话，通知所有页面关闭（ACTION_LOGINOUT）。保存的密码由调用者决定是否清除。
     */
    public static void showLoginPageNoToast(Activity activity) {
        ServerDataManager.clearCookie(activity);
        AppStatusTracker.getInstance().setAppStatus(ComParams.STATUS_LOGOUT);
        activity.sendBroadcast(new Intent("com.lornera.xwwallpaper.ACTION_LOGINOUT"));
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public static String transferLongToDate(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public static boolean hasLookPricePermission(Context context) {
        return hasLimit(context, LIMIT_LOOK_PRICE);
    }

    public static boolean hasOrderPermission(Context context) {
        return hasLimit(context, LIMIT_ORDER);
    }

    private static boolean hasLimit(Context context, long bit) {
        UserInfoParserBean account = getAccountInfo(context);
        return account != null && (account.getAccountLimit() & bit) != 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dip2px(Context context, float dp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dp * dm.density + 0.5f);
    }

    /**
     * 服务器图片的完整地址（服务器返回相对路径）
     */
    public static String getNetImgPath(Context context, String path) {
        if (path != null && path.startsWith("http")) {
            return path;
        }
        String p = path == null ? "" : path.replaceFirst("^/+", "");
        return context.getString(R.string.host_url) + p;
    }

    /**
     * 缩略图地址：服务器在 sl/ 下提供同一路径的缩略图
     */
    public static String getNetSLImgPath(Context context, String path) {
        if (isNull(path) || path.startsWith("http")) {
            return getNetImgPath(context, path);
        }
        return getNetImgPath(context, "sl/" + path.replaceFirst("^/+", ""));
    }

    public static double sum(double a, double b) {
        return new BigDecimal(String.valueOf(a)).add(new BigDecimal(String.valueOf(b))).doubleValue();
    }

    public static double mul(double a, double b) {
        return new BigDecimal(String.valueOf(a)).multiply(new BigDecimal(String.valueOf(b))).doubleValue();
    }

    private static SharedPreferences mainSP(Context context) {
        return context.getSharedPreferences(MAIN_SP, Context.MODE_PRIVATE);
    }

    public static void saveStringToMainSP(Context context, String key, String value) {
        mainSP(context).edit().putString(key, value).apply();
    }

    public static String getStringFromMainSP(Context context, String key) {
        return mainSP(context).getString(key, "");
    }

    public static void saveIntToMainSP(Context context, String key, int value) {
        mainSP(context).edit().putInt(key, value).apply();
    }

    public static int getIntFromMainSP(Context context, String key) {
        return mainSP(context).getInt(key, 0);
    }

    /**
     * 登录后保存的账号信息，没有时为 null
     */
    public static UserInfoParserBean getAccountInfo(Context context) {
        String json = getStringFromMainSP(context, SP_MAIN_ACCOUNT);
        return isNull(json) ? null : new Gson().fromJson(json, UserInfoParserBean.class);
    }

    public static void setAccountInfo(Context context, UserInfoParserBean bean) {
        saveStringToMainSP(context, SP_MAIN_ACCOUNT, new Gson().toJson(bean));
    }

    /**
     * 在 anchor 下方弹出由 adapter 构成的下拉菜单
     *
     * @param width 为 0 时与 anchor 同宽
     */
    public static PopupWindow showMenuAuto(Context context, View anchor, int xoff, int yoff, int width,
                                           BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        PopupWindow popupWindow = new PopupWindow(listView, width > 0 ? width : anchor.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor, xoff, yoff);
        return popupWindow;
    }

    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    public static String getCurrentVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            LogTool.e(TAG, e);
            return "";
        }
    }

    /**
     * 递归删除文件或目录
     */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
