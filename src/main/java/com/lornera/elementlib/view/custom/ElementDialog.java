/*
 * Base wrapper around an AppCompatDialog; subclasses build and show it in the five-argument
 * showNormalDialog. The shorter overload passes null for the second button text and its listener,
 * giving a single-button dialog. dismiss acts on the dialog field only when it is set and showing.
 */
package com.lornera.elementlib.view.custom;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;

public abstract class ElementDialog {
    protected final String TAG = ElementDialog.class.getSimpleName();
    protected final Context context;
    protected AppCompatDialog dialog;

    public ElementDialog(Context context) {
        this.context = context;
    }

    public AppCompatDialog showNormalDialog(String strInfo, String strButton, View.OnClickListener okEvent) {
        return showNormalDialog(strInfo, strButton, null, okEvent, null);
    }

    public abstract AppCompatDialog showNormalDialog(String strInfo, String strButton, String strButton2, View.OnClickListener okEvent, View.OnClickListener noEvent);

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
