/*
 * Runs an Alipay payment off the main thread and returns the raw result to a PayResultCallbackImp.
 * aliPay starts an AsyncTask whose doInBackground calls PayTask.pay with the order string. Its
 * onPostExecute runs on the UI thread and passes the result to payResult, tagged with
 * Constants.PAY_ALIPAY. The callback then decides between success and failure.
 */
package com.alipay.sdk.pay.helper;

import android.app.Activity;
import android.os.AsyncTask;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.Constants;
import com.alipay.sdk.pay.PayResultCallbackImp;

public class PayHelper {

    /**
     * 进行支付宝支付
     *
     * @param context
     * @param payinfo
     * @param callback
     */
    public void aliPay(Activity context, String payinfo, PayResultCallbackImp callback) {
        new AliPayTask(context,payinfo,callback).execute();
    }

    private class AliPayTask extends AsyncTask<String,Integer,String> {

        private Activity context;
        private String payInfo;

        private PayResultCallbackImp callback;

        public AliPayTask(Activity context, String payInfo, PayResultCallbackImp callback) {
            this.context = context;
            this.payInfo = payInfo;
            this.callback = callback;
        }

        @Override
        protected String doInBackground(String... strings) {
            PayTask alipay = new PayTask(context);
            String result = alipay.pay(payInfo,true);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // callback is used without a null check, so it must be supplied to aliPay; the result
            // string is passed on unchanged.
            callback.payResult(s, Constants.PAY_ALIPAY);
        }

    }

}
