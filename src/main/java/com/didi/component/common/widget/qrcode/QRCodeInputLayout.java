/*
 * One numeric EditText, capped at PIN_LENGTH characters, fills the layout. A text watcher tells
 * the listener after every edit whether the text has reached exactly PIN_LENGTH characters.
 * Callers read the code with getPin and can clear it or hide the keyboard.
 */
package com.didi.component.common.widget.qrcode;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Entry of an open-ride code: one digit field of a fixed length (8). It reports when the code
 * turns complete or incomplete.
 */
public class QRCodeInputLayout extends LinearLayout {

    /**
     * The input filter and isCompleted both use this length, so the longest allowed entry is also
     * exactly the complete one.
     */
    public static final int PIN_LENGTH = 8;

    public enum State {
        INPUTTING,
        COMPLETE
    }

    public interface OnStateChangedListener {
        void onStateChanged(State state);
    }

    private final EditText mInput;

    private OnStateChangedListener mListener;

    public QRCodeInputLayout(Context context) {
        this(context, null);
    }

    public QRCodeInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mInput = new EditText(context);
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Typed or pasted text beyond 8 characters is cut off, so the length never passes
        // PIN_LENGTH.
        mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
        mInput.setGravity(Gravity.CENTER);
        mInput.setLetterSpacing(0.5f);
        // In sp, the unit that setTextSize uses by default.
        mInput.setTextSize(28);
        mInput.setContentDescription("code");
        addView(mInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This fires after every edit, not only when the state flips: typing eight digits
                // gives seven INPUTTING reports and then COMPLETE. A listener set later gets no
                // report for text already entered.
                if (mListener != null) {
                    mListener.onStateChanged(isCompleted() ? State.COMPLETE : State.INPUTTING);
                }
            }
        });
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    public String getPin() {
        return mInput.getText().toString();
    }

    public boolean isCompleted() {
        return getPin().length() == PIN_LENGTH;
    }

    public void clearPin() {
        // Setting the text goes through the watcher, so the listener hears INPUTTING.
        mInput.setText("");
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, and then the call is skipped.
        if (imm != null) {
            imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
        }
    }
}
