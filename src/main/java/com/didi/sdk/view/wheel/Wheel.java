/*
 * Turns NumberPicker into a list of strings. setData maps indexes 0 to size-1 onto the picker's
 * value range and sets the strings as its displayed values, so the picker's value is the list
 * index. Focus on the inner text field is blocked so a value can't be typed, and the wheel does
 * not wrap.
 */
package com.didi.sdk.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/** A wheel of texts to turn to one; the turned-to position goes to the listener. */
public class Wheel extends NumberPicker {

    public interface OnItemChangedListener {
        void onItemChanged(int position);
    }

    private final List<String> mData = new ArrayList<>();

    public Wheel(Context context) {
        this(context, null);
    }

    public Wheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    public void setData(List<String> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // Drops the old array before the range changes, so growing from 2 items to 5 never indexes
        // past the end of the old 2-entry array.
        setDisplayedValues(null);
        setMinValue(0);
        // An empty list still gives the range 0..0, because the picker needs max >= min. With no
        // displayed values it then shows the number 0.
        setMaxValue(Math.max(0, mData.size() - 1));
        setDisplayedValues(mData.isEmpty() ? null : mData.toArray(new String[0]));
    }

    /**
     * Returns the internal list itself. Editing it does not update the picker, which keeps its own
     * array until setData runs.
     */
    public List<String> getData() {
        return mData;
    }

    public void setSelectedIndex(int index) {
        setValue(index);
    }

    public int getSelectedIndex() {
        return getValue();
    }

    public void setOnItemSelectedListener(final OnItemChangedListener listener) {
        setOnValueChangedListener(listener == null ? null : new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onItemChanged(newVal);
            }
        });
    }
}
