/*
 * Receives a payment outcome, with an error code on failure.
 */
package com.alipay.sdk.pay.listener;

public interface IPayResultCallback {

    public void onSuccess(String data,int payType);

    public void onFail(String data,int payType,String errorCode);
}
