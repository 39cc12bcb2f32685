// STAND-IN for the Alipay SDK's PayTask (not served by any registry): billing is not available here,
// so pay() never charges and always answers "cancelled by the user" (resultStatus 6001, unpaid).
// Nothing can make it answer paid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
    /** The only answer: 6001 = the user cancelled (anything but 9000 counts as not paid). */
    private static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

    public PayTask(Activity activity) {
    }

    /** Called off the main thread by the real SDK's users; returns at once with the cancelled result. */
    public String pay(String orderInfo, boolean showLoading) {
        Log.i("PayTask", "Alipay stand-in: payment not available, answering cancelled");
        return CANCELLED;
    }
}
