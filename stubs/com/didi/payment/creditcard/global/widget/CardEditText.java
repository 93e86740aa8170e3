// Stand-in for the card-binding SDK (a payment host): an input of the card form.
package com.didi.payment.creditcard.global.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

public class CardEditText extends EditText {
    public CardEditText(Context context) {
        super(context);
    }

    public CardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxLength(int maxLength) {
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
    }

    public String getTextString() {
        return getText().toString();
    }
}
