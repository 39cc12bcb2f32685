/*
 * Acts as a quantity stepper: minus and plus buttons around an editable number field that starts
 * at 1. Until setPlusMinusValueChangeListener is called, the buttons have no click handlers and
 * the field has no text watcher; that call wires all three and sends each new value to the
 * listener. Plus counts up with no upper limit, minus stops at 1, and typed values of 0 or less
 * are reset to 1.
 */
package com.lornera.xwwallpaper.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;

public class PlusMinusView extends LinearLayout {

    private TextView tv_minus, tv_plus;
    private EditText edt_value;
    private PlusMinusListener valueListener;

    public PlusMinusView(Context context) {
        super(context);
        init(context);
    }

    public PlusMinusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlusMinusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_add_minus, this, true);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        tv_minus = v.findViewById(R.id.btn_minus);
        tv_plus = v.findViewById(R.id.btn_plus);
        edt_value = v.findViewById(R.id.edt_content);
        // The cursor is then placed after the text, which here means after the single digit.
        edt_value.setText("1");
        edt_value.setSelection(edt_value.getText().toString().trim().length());
    }

    public void setPlusMinusValueChangeListener(PlusMinusListener listener) {
        valueListener = listener;
        tv_plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field counts as 0, so plus gives 1.
                int value = getValue();
                value++;
                edt_value.setText("" + value);
                edt_value.setSelection(edt_value.length());
                // setText has already fired the text watcher, which also reported the value. A
                // plus click from 3 therefore reports 4 twice.
                valueListener.getValue(value);

            }
        });
        tv_minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field counts as 1 here.
                int value = Math.max(getValue(), 1);
                // 5 becomes 4, while 1 or an empty field stays at 1. In that case the field is
                // still rewritten and the listener is still called with 1.
                if (value > 1) value--;
                edt_value.setText("" + value);
                edt_value.setSelection(edt_value.length());
                valueListener.getValue(value);
            }
        });

        edt_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = edt_value.getText().toString().trim();
                // An empty field is neither corrected nor reported, so the user can clear it while
                // typing.
                if (Utility.isNotNull(text)) {
                    if (getValue() <= 0) {
                        // Setting the text back to 1 re-enters this watcher, which then reports 1
                        // to the listener.
                        edt_value.setText("1");

                    } else {
                        valueListener.getValue(getValue());
                    }
                }

            }
        });
    }

    /**
     * Returns 0 when the field is empty.
     */
    public int getValue() {
        String value = edt_value.getText().toString().trim();
        return Utility.isNull(value) ? 0 : Integer.parseInt(value);
    }
    public void setValue(int value){
        // Once the watcher is attached, values of 0 or less turn into 1 and positive values are
        // reported to the listener.
        edt_value.setText(""+value);
    }

    public interface PlusMinusListener {
        void getValue(int value);
    }
}
