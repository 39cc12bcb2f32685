/*
 * Integer codes that tag which payment channel produced a result.
 */
package com.alipay.sdk.pay;

public class Constants {

    public static final int PAY_ALIPAY = 100000;
    public static final int PAY_WXPAY = 100001;
}
