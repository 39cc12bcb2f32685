package com.lornera.elementlib.domain;

import android.content.Context;

import java.util.LinkedHashMap;

/**
 * 网络请求参数
 */
public class RequestBean {
    private Context context;
    /*相对 host_url 的请求路径*/
    private String requestUrl;
    /*1、2 表示 GET，3 表示 POST；请求方法以 ServerDataManager 的调用方法为准*/
    private int httpType;
    /*是否对密码加密（未使用）*/
    private boolean needEncrypting;
    /*是否保存响应中的 cookie*/
    private boolean needSetCookie;
    private Class<?> parseClass;
    private LinkedHashMap<String, Object> requestDataMap;
    /*JSON 请求体，优先于 requestDataMap*/
    private String requestJson;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setHttpType(int httpType) {
        this.httpType = httpType;
    }

    public void setNeedEncrypting(boolean needEncrypting) {
        this.needEncrypting = needEncrypting;
    }

    public boolean isNeedSetCookie() {
        return needSetCookie;
    }

    public void setNeedSetCookie(boolean needSetCookie) {
        this.needSetCookie = needSetCookie;
    }

    public Class<?> getParseClass() {
        return parseClass;
    }

    public void setParseClass(Class<?> parseClass) {
        this.parseClass = parseClass;
    }

    public LinkedHashMap<String, Object> getRequestDataMap() {
        return requestDataMap;
    }

    public void setRequestDataMap(LinkedHashMap<String, Object> requestDataMap) {
        this.requestDataMap = requestDataMap;
    }

    public String getRequestJson() {
        return requestJson;
    }

    public void setRequestJson(String requestJson) {
        this.requestJson = requestJson;
    }
}
