package com.alipay.sdk.pay;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-only: an Alipay that answers paid (9000), for @Config(shadows = PaidPayTask.class). The
 * stand-in PayTask of the app always answers unpaid.
 */
@Implements(PayTask.class)
public class PaidPayTask {
    /** the pay string of the last payment */
    public static String orderInfo;

    @Implementation
    public String pay(String orderInfo, boolean showLoading) {
        PaidPayTask.orderInfo = orderInfo;
        return "resultStatus={9000};memo={};result={success=\"true\"}";
    }
}
