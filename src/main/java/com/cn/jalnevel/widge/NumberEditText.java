/*
 * A numeric input that reformats or resets its text each time focus changes. onFocusChange parses
 * the text as a double and replaces empty or unparsable text with defaultValue. When isLimited is
 * set, it also rejects values outside the open range between minValue and maxValue, showing a
 * toast. Otherwise it rewrites the value as an integer, or as text formatted by the float_0_0 or
 * float_0_00 string resource, according to numberType.
 */
package com.cn.jalnevel.widge;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.cn.jalnevel.R;
import com.cn.jalnevel.utils.ToastUtils;

public class NumberEditText extends AppCompatEditText implements View.OnFocusChangeListener {
    // 1: integer, 2: one decimal place, 3: two decimal places
    private int numberType = 2;
    private String defaultValue;
    private double minValue = -10D;
    private double maxValue = 1000D;
    private double step = 0.1D;
    private boolean isLimited = true;
    private Context context;

    public NumberEditText(Context context) {
        super(context);
        this.context = context;
        setOnFocusChangeListener(this);
    }

    public NumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnFocusChangeListener(this);
    }

    public NumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOnFocusChangeListener(this);
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setDefaultValue(double defaultValue) {
        // The double overload stores Java's string form, so 5 becomes "5.0".
        this.defaultValue = "" + defaultValue;
    }
    public void setDefaultValue(int defaultValue) {
        this.defaultValue = "" + defaultValue;
    }

    public void setType(int type) {
        this.numberType = type;
        // Any type other than 1 or 3 uses the 0.1 step of type 2.
        switch (numberType) {
            case 1:
                this.step = 1.0D;
                break;
            case 2:
            default:
                this.step = 0.1D;
                break;
            case 3:
                this.step = 0.01D;
        }
    }

    public void setValue(String value) {
        switch (numberType) {
            case 1:
                // parseValue is not guarded here, so a non-numeric string throws
                // NumberFormatException to the caller. Type 1 truncates toward zero, so "3.9"
                // becomes 3 and "-2.7" becomes -2.
                setInt((int) parseValue(value));
                break;
            case 2:
                setFloatOne(parseValue(value));
                break;
            case 3:
                setFloatTwo(parseValue(value));
            default:

        }
    }

    public void setInt(int value) {
        setText("" + value);
    }

    public void setFloatOne(double value) {
        setText(context.getString(R.string.float_0_0, value));
    }

    public void setFloatTwo(double value) {
        setText(context.getString(R.string.float_0_00, value));
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Editable et = this.getText();
        if (et == null||TextUtils.isEmpty(et.toString())) {
            setText(defaultValue);
            return;
        }
        // Text such as "-" or "." is not a number and falls back to defaultValue.
        double value;
        try {
            value = parseValue(et.toString());
        } catch (NumberFormatException e) {
            setText(defaultValue);
            return;
        }
        // Both limits are excluded. With the defaults, 1000 and -10 are rejected, and so is "1e3",
        // which parses to 1000.
        if (isLimited && (value >= maxValue || value <= minValue)) {
            ToastUtils.showToast(context, R.string.toast_input_over_min);
            setText(defaultValue);
            return;
        }
        switch (numberType) {
            case 1:
                // The cast drops the fraction, the same way setValue does.
                setInt((int) value);
                break;
            case 2:
            default:
                setFloatOne(value);
                break;
            case 3:
                setFloatTwo(value);
        }
    }

    public void setIsLimit(boolean limit) {
        isLimited = limit;
    }

    private double parseValue(String value) {
        return Double.parseDouble(value);
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

}
