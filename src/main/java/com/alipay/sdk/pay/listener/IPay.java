/*
 * Contract for starting a payment of a given type with parsed order data.
 */
package com.alipay.sdk.pay.listener;

import com.lornera.xwwallpaper.domain.PayParserBean;

public interface IPay {
    void pay(int payType, PayParserBean bean);
}
