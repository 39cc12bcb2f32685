/*
 * Checks that PlusMinusView's value, shown in its edit field, never goes below 1, whether it is
 * lowered with the minus button or typed. It also checks that the listener hears each resulting
 * value.
 */
package com.lornera.xwwallpaper.view.widget;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.lornera.xwwallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlusMinusViewTest {

    @Test
    public void minusStopsAtOneAndATypedZeroBecomesOne() {
        PlusMinusView v = new PlusMinusView(RuntimeEnvironment.getApplication());
        EditText field = v.findViewById(R.id.edt_content);
        List<Integer> told = new ArrayList<>();
        v.setPlusMinusValueChangeListener(told::add);
        assertEquals(1, v.getValue());

        // At 1, minus leaves the value at 1 and the listener is still told 1.
        v.findViewById(R.id.btn_minus).performClick();
        assertEquals(1, v.getValue());
        assertEquals(1, (int) told.get(told.size() - 1));

        v.findViewById(R.id.btn_plus).performClick();
        v.findViewById(R.id.btn_plus).performClick();
        assertEquals(3, (int) told.get(told.size() - 1));
        v.findViewById(R.id.btn_minus).performClick();
        assertEquals("2", field.getText().toString());

        // A typed 0 is rewritten to 1 and reported as 1; an empty field leaves the last reported
        // value at 1.
        field.setText("0");
        assertEquals("1", field.getText().toString());
        assertEquals(1, (int) told.get(told.size() - 1));
        field.setText("");
        assertEquals(1, (int) told.get(told.size() - 1));
        field.setText("12");
        assertEquals(12, (int) told.get(told.size() - 1));
    }
}
