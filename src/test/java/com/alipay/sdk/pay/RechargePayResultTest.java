/*
 * Checks how an Alipay result string is split into its parts and how PayResultCallbackImp turns a
 * result into onSuccess or onFail.
 */
package com.alipay.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lornera.xwwallpaper.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RechargePayResultTest extends AppTest {
    @Test
    public void theResultStringGivesItsStatusAndResult() {
        // The status and the result are taken from the text inside each pair of braces.
        PayResult paid = new PayResult("resultStatus={9000};memo={处理成功};result={success=\"true\"}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("success=\"true\"", paid.getResult());
        assertNull(new PayResult(null).getResultStatus());
        // A null string, or a status written without braces, yields no status.
        assertNull(new PayResult("resultStatus=9000").getResultStatus());
    }

    @Test
    public void onlyAnAlipay9000IsASuccessEveryOtherAlipayStatusAFailure() {
        List<String> calls = new ArrayList<>();
        PayResultCallbackImp callback = new PayResultCallbackImp() {
            @Override
            public void onSuccess(String data, int payType) {
                calls.add("success " + payType);
            }

            @Override
            public void onFail(String data, int payType, String errorCode) {
                calls.add("fail " + payType + " " + errorCode);
            }
        };
        callback.payResult("resultStatus={9000};memo={};result={}", Constants.PAY_ALIPAY);
        callback.payResult("resultStatus={6001};memo={用户取消};result={}", Constants.PAY_ALIPAY);
        callback.payResult(null, Constants.PAY_ALIPAY);
        // The PAY_WXPAY call reaches neither callback, so only three calls are recorded.
        callback.payResult("resultStatus={9000};memo={};result={}", Constants.PAY_WXPAY);
        // PAY_ALIPAY shows as 100000; status 6001 is passed on as the error code, and a null
        // string fails with a null error code.
        assertEquals("[success 100000, fail 100000 6001, fail 100000 null]", calls.toString());
    }
}
