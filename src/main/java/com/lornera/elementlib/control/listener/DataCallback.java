package com.lornera.elementlib.control.listener;

/**
 * 网络请求回调，在主线程执行。
 *
 * @param <T> 解析类型（RequestBean.setParseClass）
 */
public abstract class DataCallback<T> {

    /**
     * @param code   HTTP 状态码；网络不通或请求异常时为 ServerDataManager.NET_ERROR
     * @param parsed 200 且有解析类时的解析结果，否则为 null
     * @param body   原始响应文本
     */
    public abstract void processData(int code, T parsed, String body);
}
