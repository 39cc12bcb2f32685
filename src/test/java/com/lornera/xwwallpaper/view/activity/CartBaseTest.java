package com.lornera.xwwallpaper.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the cart and ordering tests: the latest dialog, the order's remark, the stand-in's records.
 */
public abstract class CartBaseTest extends AppTest {

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** confirms the order with a remark in the remark dialog */
    static void remark(Activity a, int commitId, String remark) {
        a.findViewById(commitId).performClick();
        idle();
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.dialog_remark_et_remark)).setText(remark);
        d.findViewById(R.id.dialog_remark_tv_sure).performClick();
    }

    /** records of state[name] whose key equals value */
    List<JsonObject> records(String name, String key, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : backend.list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(String.valueOf(value))) {
                out.add(o);
            }
        }
        return out;
    }
}
