package com.didi.sdk.view.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * One wheel of a picker: shows a column's texts and tells its listener when the user turns it to
 * another index.
 */
public class NumberPickerView extends NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null : new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPickerView.this, oldVal, newVal);
            }
        });
    }

    /** Shows these texts, one per index; the wheel does not wrap. */
    public void refreshByNewDisplayedValues(String[] values) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, values.length - 1));
        setDisplayedValues(values.length == 0 ? null : values);
        setWrapSelectorWheel(false);
    }

    /**
     * Shows these texts and turns the wheel to the given index (kept inside the texts' range);
     * needRefresh redraws the wheel at once.
     */
    public void setDisplayedValuesAndPickedIndex(String[] values, int pickedIndex, boolean needRefresh) {
        refreshByNewDisplayedValues(values);
        setValue(Math.max(0, Math.min(pickedIndex, getMaxValue())));
        if (needRefresh) {
            invalidate();
        }
    }

    /** The text shown at the wheel's current index; null when no texts are shown. */
    public String getContentByCurrValue() {
        String[] values = getDisplayedValues();
        if (values == null) {
            return null;
        }
        int index = getValue() - getMinValue();
        return index >= 0 && index < values.length ? values[index] : null;
    }
}
