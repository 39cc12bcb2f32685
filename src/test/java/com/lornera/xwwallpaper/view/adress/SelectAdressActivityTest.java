/*
 * Robolectric tests that walk SelectAdressActivity level by level and check the address it
 * returns. pick clicks the row matching each name in the visible fragment's list, and result
 * requires the activity to finish with RESULT_OK and reads its "data" extra.
 */
package com.lornera.xwwallpaper.view.adress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SelectAdressActivityTest extends AppTest {

    /** taps the named row of the level shown, one level after the other */
    public static void pick(SelectAdressActivity picker, String... names) {
        for (String name : names) {
            idle();
            // Stays null when no fragment is visible, and rows.getChildCount() then throws before
            // the assertion is reached.
            RecyclerView rows = null;
            for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    rows = f.getView().findViewById(R.id.provinceRecyclerView);
                }
            }
            layOut(rows, 20000); // every row, not only those on the screen
            List<String> seen = new ArrayList<>();
            // The break limits seen to the rows up to the match, so the assertion holds exactly
            // when a row was clicked; on a miss its message lists the whole level.
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView row = rows.getChildAt(i).findViewById(R.id.textView);
                seen.add(row.getText().toString());
                if (name.equals(row.getText().toString())) {
                    row.performClick();
                    break;
                }
            }
            assertTrue(name + " not in " + seen, seen.contains(name));
        }
        idle();
    }

    private String result(String... names) {
        SelectAdressActivity picker = start(SelectAdressActivity.class);
        pick(picker, names);
        return result(picker);
    }

    private static String result(SelectAdressActivity picker) {
        // Fails unless the names passed to pick reach the level that ends the choice.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent().getStringExtra("data");
    }

    @Test
    public void provinceCityAndAreaAreReadFromTheAssetAndJoined() {
        assertEquals("浙江省 宁波市 江北区", result("浙江省", "宁波市", "江北区"));
    }

    /**
     * The expected text ends in a space: with only two names picked, the separator after the
     * second one remains.
     */
    @Test
    public void theAreasOfAMunicipalDistrictStandInForItsCities() {
        // 北京市 的“市辖区”由其区县代替，选了区县即结束
        assertEquals("北京市 东城区 ", result("北京市", "东城区"));
    }

    @Test
    public void backOnTheProvinceTabAnotherProvinceStartsAnew() {
        SelectAdressActivity picker = start(SelectAdressActivity.class);
        pick(picker, "浙江省", "杭州市");
        // Back at the province level with a city already chosen; picking another province must
        // reset the city tab to 请选择 and hide the area tab.
        picker.findViewById(R.id.tv_province).performClick();
        pick(picker, "广东省");
        assertEquals("请选择", text(picker, R.id.tv_city));
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.tv_area).getVisibility());
        pick(picker, "深圳市", "南山区");
        assertEquals("广东省 深圳市 南山区", result(picker));
    }

    @Test
    public void aCityOfTheSameNameInTheNextProvinceCanBePicked() {
        SelectAdressActivity picker = start(SelectAdressActivity.class);
        pick(picker, "河南省", "省直辖县级行政区划");
        // Both provinces list a row of this name, so the same name is picked again under a new
        // province.
        picker.findViewById(R.id.tv_province).performClick();
        pick(picker, "湖北省", "省直辖县级行政区划", "仙桃市");
        assertEquals("湖北省 省直辖县级行政区划 仙桃市", result(picker));
    }
}
