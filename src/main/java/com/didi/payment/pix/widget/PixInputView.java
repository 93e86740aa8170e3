package com.didi.payment.pix.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One field of the Pix forms: a title above a single-line input.
 */
public class PixInputView extends LinearLayout {
    private final TextView titleView;
    private final EditText editText;
    private final List<InputFilter> filters = new ArrayList<>();

    public PixInputView(Context context) {
        this(context, null);
    }

    public PixInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.pix_input_view, this, true);
        titleView = findViewById(R.id.pix_input_title);
        editText = findViewById(R.id.pix_input_edit);
    }

    /** Sets the title, the longest text allowed and the keyboard type. */
    public void initData(CharSequence title, int maxLength, int inputType) {
        titleView.setText(title);
        editText.setInputType(inputType);
        filters.add(new InputFilter.LengthFilter(maxLength));
        applyFilters();
    }

    /** Adds a filter in front of the length limit. */
    public void setFilter(InputFilter filter) {
        filters.add(0, filter);
        applyFilters();
    }

    private void applyFilters() {
        editText.setFilters(filters.toArray(new InputFilter[0]));
    }

    public void addTextChangeListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void removeTextChangeListener(TextWatcher watcher) {
        editText.removeTextChangedListener(watcher);
    }

    /** A tap on the input runs the listener, as for a field filled from a picker. */
    public void setEditTextClickListener(View.OnClickListener listener) {
        editText.setOnClickListener(listener);
    }

    public void setInputStr(String text) {
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }

    public String getInputStr() {
        return editText.getText().toString();
    }
}
