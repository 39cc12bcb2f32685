/*
 * Tests the recharge dialog opened from the settings screen and the handling of the Alipay answer.
 * A recharge is recorded by the backend before payment. The test then checks the toast for an
 * unpaid answer, for a paid answer (using the PaidPayTask shadow, which keeps the order string it
 * receives), and for each unpaid status sent straight to the callback.
 */
package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;

import com.alipay.sdk.pay.Constants;
import com.alipay.sdk.pay.PaidPayTask;
import com.google.gson.JsonObject;
import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class RechargeTest extends AppTest {
    /** the recharge row's dialog, the amount typed and 确定 tapped */
    private static Dialog recharge(SystemSettingActivity settings, String amount) {
        settings.findViewById(R.id.system_setting_lay_recharge).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_recharge_et_money)).setText(amount);
        dialog.findViewById(R.id.dialog_recharge_btn_sure).performClick();
        idle();
        return dialog;
    }

    @Test
    public void aRechargeIsRecordedAndTheUnpaidAnswerShowsCancelled() throws Exception {
        loginMaster();
        SystemSettingActivity settings = SystemSettingActivityTest.settingsFromHome();
        // An amount of spaces alone counts as empty, so the recharge is refused and no payment is
        // recorded.
        recharge(settings, "  ");
        assertEquals("请填写金额", toast());
        assertEquals(0, backend.list("payments").size());
        Dialog dialog = recharge(settings, "100");
        // Without the paid shadow, payment ends in the cancellation toast, yet the dialog closes
        // and the payment stays recorded for customer 1001 with amount 100.
        waitFor(() -> "取消支付".equals(toast()));
        assertFalse(dialog.isShowing());
        JsonObject payment = backend.list("payments").get(0).getAsJsonObject();
        assertEquals(1001, payment.get("customerId").getAsInt());
        assertEquals(100.0, payment.get("amount").getAsDouble(), 0);
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void whenAlipayAnswersPaidTheScreenSaysSo() throws Exception {
        loginMaster();
        SystemSettingActivity settings = SystemSettingActivityTest.settingsFromHome();
        recharge(settings, "0.5");
        waitFor(() -> "支付成功".equals(toast()));
        String orderNo = backend.list("payments").get(0).getAsJsonObject().get("orderNo").getAsString();
        // The order string embeds the backend's order number and passes the amount 0.5 through
        // unchanged as total_fee.
        assertEquals("out_trade_no=\"" + orderNo + "\"&subject=\"测试的商品\"&body=\"该测试商品的详细描述\"&total_fee=\"0.5\"",
                PaidPayTask.orderInfo);
    }

    @Test
    public void eachUnpaidStatusHasItsToast() throws Exception {
        loginMaster();
        // MyPayCallback is an inner class, so it is created on a started settings activity.
        SystemSettingActivity.MyPayCallback callback = start(SystemSettingActivity.class).new MyPayCallback();
        // Each row is a result string and its toast. Status 5000 and a null result both fall
        // through to the general failure message.
        String[][] cases = {{"resultStatus={8000}", "支付结果确认中"}, {"resultStatus={4000}", "订单支付失败"},
                {"resultStatus={6002}", "网络连接出错"}, {"resultStatus={5000}", "支付失败"}, {null, "支付失败"}};
        for (String[] c : cases) {
            callback.payResult(c[0], Constants.PAY_ALIPAY);
            assertEquals(c[1], toast());
        }
    }
}
