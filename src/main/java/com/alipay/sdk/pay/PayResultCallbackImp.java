/*
 * Turns a raw payment result string into a success or failure callback that subclasses implement.
 * payResult dispatches on the payment type code and handles only the Alipay code, doing nothing
 * for any other. The Alipay path parses the string with PayResult and reads its status.
 */
package com.alipay.sdk.pay;

import android.text.TextUtils;

import com.alipay.sdk.pay.listener.IPayResultCallback;

public abstract class PayResultCallbackImp implements IPayResultCallback{

    public void payResult(String result,int paytype) {
        switch (paytype) {
            case Constants.PAY_ALIPAY:
                aliPay(result,paytype);
                break;
            default:
                break;
        }
    }

    private void aliPay(String result, int paytype) {
        //去进行解析
        PayResult mPayResult = new PayResult(result);
        mPayResult.getResult();
        String resultStatus = mPayResult.getResultStatus();
        // Only the status "9000" counts as success; any other status, including null, is passed to
        // onFail as the error code.
        if (TextUtils.equals(resultStatus, "9000")) {
            onSuccess(result,paytype);
        } else {
            onFail(result,paytype,resultStatus);
        }
    }

    @Override
    public abstract void onSuccess(String data,int payType);

    @Override
    public abstract void onFail(String data,int payType,String errorCode);
}
