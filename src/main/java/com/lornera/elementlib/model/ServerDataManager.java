package com.lornera.elementlib.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.Logger;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.control.listener.NetConnectListener;
import com.lornera.elementlib.control.listener.ProgressDialogListener;
import com.lornera.elementlib.domain.RequestBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络数据管理：后台线程发请求，主线程回调 DataCallback。
 * 会话 cookie 存在 SharedPreferences 中，重启后仍有效，每个请求都带上。
 */
public class ServerDataManager {
    private static final String TAG = ServerDataManager.class.getSimpleName();
    /*网络不通或请求异常时回调的状态码*/
    public static final int NET_ERROR = -1;
    private static final String SP_NAME = "elementlib_session";
    private static final String SP_COOKIE = "cookie";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Context context;
    private final String hostUrl;
    private final ProgressDialogListener progressDialogListener;
    private final NetConnectListener netConnectListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ServerDataManager(Context context, String hostUrl, ProgressDialogListener progressDialogListener,
                             NetConnectListener netConnectListener) {
        this.context = context;
        this.hostUrl = hostUrl;
        this.progressDialogListener = progressDialogListener;
        this.netConnectListener = netConnectListener;
    }

    /**
     * POST：有 requestJson 时发送 JSON，否则把 requestDataMap 作为表单发送
     *
     * @param silent true 时不显示进度框
     */
    public <T> void getDataFromServer(RequestBean bean, DataCallback<T> callback, boolean silent) {
        request("POST", bean, callback, silent);
    }

    /**
     * GET：requestDataMap 作为查询参数
     *
     * @param silent true 时不显示进度框
     */
    public <T> void getDataFromServerHttpGet(RequestBean bean, DataCallback<T> callback, boolean silent) {
        request("GET", bean, callback, silent);
    }

    /**
     * 当前会话 cookie，没有时为空串
     */
    public static String getCookie(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_COOKIE, "");
    }

    /**
     * 清除会话 cookie
     */
    public static void clearCookie(Context context) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().remove(SP_COOKIE).apply();
    }

    private <T> void request(final String method, final RequestBean bean, final DataCallback<T> callback, final boolean silent) {
        if (netConnectListener != null && !netConnectListener.checkConnect()) {
            deliver(callback, NET_ERROR, null, "", false);
            return;
        }
        if (!silent && progressDialogListener != null) {
            progressDialogListener.show("请稍后...");
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int code = NET_ERROR;
                Object parsed = null;
                String body = "";
                try {
                    String[] reply = send(method, bean);
                    code = Integer.parseInt(reply[0]);
                    body = reply[1];
                    if (code == HttpURLConnection.HTTP_OK && bean.getParseClass() != null && body.trim().length() > 0) {
                        try {
                            parsed = new Gson().fromJson(body, bean.getParseClass());
                        } catch (Exception e) {
                            LogTool.e(TAG, e);
                        }
                    }
                } catch (Exception e) {
                    LogTool.e(TAG, e);
                    body = String.valueOf(e.getMessage());
                }
                deliver(callback, code, parsed, body, !silent);
            }
        });
    }

    /**
     * @return {状态码, 响应文本}
     */
    private String[] send(String method, RequestBean bean) throws Exception {
        String path = bean.getRequestUrl();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        String url = hostUrl.endsWith("/") ? hostUrl + path : hostUrl + "/" + path;
        String form = encode(bean.getRequestDataMap());
        byte[] out = null;
        String contentType = null;
        if ("GET".equals(method)) {
            if (form.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + form;
            }
        } else if (bean.getRequestJson() != null) {
            out = bean.getRequestJson().getBytes("UTF-8");
            contentType = "application/json; charset=UTF-8";
        } else {
            out = form.getBytes("UTF-8");
            contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        }
        Logger.I(TAG, method + " " + url);
        HttpURLConnection conn = (HttpURLConnection) new URL(escape(url)).openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            String cookie = getCookie(context);
            if (cookie.length() > 0) {
                conn.setRequestProperty("Cookie", cookie);
            }
            if (out != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream os = conn.getOutputStream();
                os.write(out);
                os.close();
            }
            int code = conn.getResponseCode();
            if (bean.isNeedSetCookie()) {
                saveCookie(conn.getHeaderFields());
            }
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            return new String[]{String.valueOf(code), read(in)};
        } finally {
            conn.disconnect();
        }
    }

    private void saveCookie(Map<String, List<String>> headers) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                for (String c : header.getValue()) {
                    sb.append(sb.length() > 0 ? "; " : "").append(c.split(";", 2)[0]);
                }
            }
        }
        if (sb.length() == 0) {
            return;
        }
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_COOKIE, sb.toString()).apply();
    }

    private static String encode(Map<String, Object> map) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (map != null) {
            for (Map.Entry<String, Object> e : map.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        }
        return sb.toString();
    }

    /**
     * 像 Android 的 HttpURLConnection 一样，把 URL 里未转义的空格和非 ASCII 字符按 UTF-8 转义
     */
    private static String escape(String url) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte c : url.getBytes("UTF-8")) {
            sb.append(c > ' ' ? String.valueOf((char) c) : String.format("%%%02X", c & 0xff));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toString("UTF-8");
    }

    @SuppressWarnings("unchecked")
    private <T> void deliver(final DataCallback<T> callback, final int code, final Object parsed, final String body,
                             final boolean dismiss) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dismiss && progressDialogListener != null) {
                    progressDialogListener.dismiss();
                }
                if (callback != null) {
                    callback.processData(code, (T) parsed, body);
                }
            }
        });
    }
}
