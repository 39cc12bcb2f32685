package com.alipay.sdk.pay;

import android.app.Activity;

import com.alipay.sdk.pay.helper.PayHelper;
import com.alipay.sdk.pay.listener.IPay;
import com.lornera.xwwallpaper.domain.PayParserBean;

/**
 * 支付入口：按支付方式把服务器返回的支付数据交给对应的 SDK
 */
public class Pay implements IPay {
    private final Activity activity;
    private final PayResultCallbackImp callback;

    public Pay(Activity activity, PayResultCallbackImp callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 只支持 PAY_ALIPAY，其他方式不处理
     */
    @Override
    public void pay(int payType, PayParserBean bean) {
        if (payType == Constants.PAY_ALIPAY) {
            String payInfo = "out_trade_no=\"" + bean.getOrderNo() + "\"&subject=\"" + bean.getSubject()
                    + "\"&body=\"" + bean.getBody() + "\"&total_fee=\"" + bean.getPrice() + "\"";
            new PayHelper().aliPay(activity, payInfo, callback);
        }
    }
}
