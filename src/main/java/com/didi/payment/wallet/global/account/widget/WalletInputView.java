/*
 * A form field that inflates the shared Pix input layout, with a title above an edit text.
 * setFilter rebuilds the filter array from the stored maxLength, so initConfig should come first.
 * Each setFilter call replaces the previous extra filter, so only one ever sits in front of the
 * length limit.
 */
package com.didi.payment.wallet.global.account.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavaro.R;

/**
 * One field of the wallet account form: a title above a single-line input.
 */
public class WalletInputView extends LinearLayout {
    private final TextView titleView;
    private final EditText editText;
    /**
     * Stays Integer.MAX_VALUE until initConfig runs, so a setFilter before that puts no real cap
     * on length.
     */
    private int maxLength = Integer.MAX_VALUE;

    public WalletInputView(Context context) {
        this(context, null);
    }

    public WalletInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.pix_input_view, this, true);
        titleView = findViewById(R.id.pix_input_title);
        editText = findViewById(R.id.pix_input_edit);
    }

    /** Sets the title, the longest text allowed and the keyboard type. */
    public void initConfig(String title, int maxLength, int inputType) {
        titleView.setText(title);
        editText.setInputType(inputType);
        this.maxLength = maxLength;
        // Replaces every filter set before, including one added by setFilter.
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
    }

    /** Adds a filter in front of the length limit. */
    public void setFilter(InputFilter filter) {
        editText.setFilters(new InputFilter[] {filter, new InputFilter.LengthFilter(maxLength)});
    }

    public void setTextChangeListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public String getInputString() {
        return editText.getText().toString();
    }

    public void setInputString(String text) {
        // Unlike PixInputView, this leaves the cursor where setText puts it instead of moving it
        // to the end.
        editText.setText(text);
    }
}
