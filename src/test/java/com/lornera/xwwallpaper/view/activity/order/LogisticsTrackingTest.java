/*
 * Tests a shipment event's lines screen and the tracking screen opened from it. The tracking list
 * holds a header with carrier, waybill and date, followed by one row per tracking step. A shipment
 * given without a waybill makes the tracking screen show a toast.
 */
package com.lornera.xwwallpaper.view.activity.order;

import static com.lornera.xwwallpaper.view.activity.OrderListTest.detail;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.view.activity.NewOrderDetaileActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class LogisticsTrackingTest extends AppTest {
    @Test
    public void aShipmentShowsItsGoodsAndTheTrackingRowsOfItsWaybill() throws Exception {
        loginMaster();
        NewOrderDetaileActivity detail = detail("DD26120001");
        // Tab 4 of the order detail lists shipment events, and position 0 is the first one.
        OriginalOrderDetaileActivity shipped = OrderEventLinesTest.event(detail, 4, 0);
        assertEquals("发货列表", text(shipped, R.id.tv_tip));
        assertEquals("操作人：master", text(shipped, R.id.tv_czPerson));
        assertEquals("收货地：湖南省长沙市岳麓区 麓谷大道1号", text(shipped, R.id.tv_shd));
        assertEquals("物流公司：顺丰快递", text(shipped, R.id.tv_wlgs));
        assertEquals("物流单号：SF1234567890", text(shipped, R.id.tv_wldh));
        assertEquals(List.of("清风|QF101-01|金额：88.0元|x5卷", "锦绣|JX102-01|金额：120.0元|x3卷"), OrderEventLinesTest.lines(shipped));
        // The total is the sum of both lines: 5 × 88.0 + 3 × 120.0 = 800.0.
        assertEquals("800.0", text(shipped, R.id.tv_allMoney));

        shipped.findViewById(R.id.tv_lookWLDetaile).performClick();
        LogisticsDetaileActivity tracking = next(shipped, LogisticsDetaileActivity.class);
        RecyclerView list = recycler(tracking.findViewById(R.id.mPullRecycler));
        // Four items: the header at position 0 and three tracking rows.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        View header = row(list, 0);
        assertEquals("顺丰快递|SF1234567890|2026-12-17", text(header, R.id.wl_header_tv_wlgs) + "|"
                + text(header, R.id.wl_header_tv_waybill) + "|" + text(header, R.id.wl_header_tv_date));
        List<String> rows = new ArrayList<>();
        // Rows 1 to 3 follow the header in the order asserted below, oldest step first.
        for (int i = 1; i < 4; i++) {
            rows.add(text(row(list, i), R.id.item_wl_tv_time) + " " + text(row(list, i), R.id.item_wl_tv_content));
        }
        assertEquals(List.of("2026-12-16 09:00 长沙仓已揽收", "2026-12-16 20:30 到达长沙转运中心", "2026-12-17 08:10 派送中"), rows);
    }

    @Test
    public void aShipmentWithoutAWaybillAsksNothing() throws Exception {
        loginMaster();
        // The JSON handed over in KEY_JSON carries a ship method and an express type but no
        // waybill number, so the screen reports that nothing can be looked up.
        start(LogisticsDetaileActivity.class, new Intent(RuntimeEnvironment.getApplication(), LogisticsDetaileActivity.class)
                .putExtra("KEY_JSON", "{shipMethodName: '自提', expressType: 'SF'}"));
        waitFor(() -> "物流单号为空，查不到物流信息".equals(toast()));
    }
}
