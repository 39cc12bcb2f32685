/*
 * Fetches the profile from the server through the given ServerDataManager and hands the parsed
 * UserInfoParserBean to a listener supplied by the caller. The constructor fixes the server
 * manager and the Activity used by every request. Each getInfo call builds one GET request and
 * reports back only through the listener.
 */
package com.lornera.xwwallpaper.control.manager;

import android.app.Activity;

import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.elementlib.model.ServerDataManager;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.UserInfoParserBean;

import java.net.HttpURLConnection;

/**
 * @filename: UserInfoManager
 * @description: 用户信息管理类。
 */

public class UserInfoManager {

    private ServerDataManager serverDataManager;
    private Activity context;

    /**
     * 构造函数
     *
     * @param serverDataManager ServerDataManager
     * @param context           Activity
     */
    public UserInfoManager(ServerDataManager serverDataManager, Activity context) {
        this.serverDataManager = serverDataManager;
        this.context = context;
    }

    /**
     * 获取用户信息
     */
    public void getInfo(final UserInfoManagerListener listener) {
        // Any exception while building or sending the request is printed and swallowed, so the
        // caller gets no callback in that case.
        try {
            RequestBean requestBean = new RequestBean();
            requestBean.setContext(context);
            requestBean.setRequestUrl("api/profile");
            requestBean.setParseClass(UserInfoParserBean.class);
            requestBean.setNeedEncrypting(false);
            requestBean.setHttpType(1);
            serverDataManager.getDataFromServerHttpGet(requestBean, new DataCallback<UserInfoParserBean>() {
                @Override
                public void processData(int code, UserInfoParserBean userInfo, String errorMessage) {
                    // The listener fires only for HTTP 200 with a non-null bean. Every other code
                    // goes to Utility.judgeStatusCode with the Activity and the listener is not
                    // told, so callers must not wait on it for failures.
                    if (code == HttpURLConnection.HTTP_OK) {
                        if (userInfo != null) {
                            listener.OnLoadUserInfo(userInfo);
                        }
                    } else {
                        if (!Utility.judgeStatusCode(context, code, errorMessage)) {
                        }
                    }
                }
            }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface UserInfoManagerListener {
        void OnLoadUserInfo(UserInfoParserBean userInfoParserBean);
    }
}
