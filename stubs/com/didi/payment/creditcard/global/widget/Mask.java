// Stand-in for the card-binding SDK (a payment host): an input mask such as "##/##": typed digits fill the # places.
package com.didi.payment.creditcard.global.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class Mask {
    private Mask() {
    }

    public static TextWatcher insert(final String mask, final EditText editText) {
        return new TextWatcher() {
            private boolean updating;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updating) {
                    return;
                }
                String digits = s.toString().replaceAll("[^0-9]", "");
                StringBuilder out = new StringBuilder();
                int d = 0;
                for (int i = 0; i < mask.length() && d < digits.length(); i++) {
                    out.append(mask.charAt(i) == '#' ? digits.charAt(d++) : mask.charAt(i));
                }
                updating = true;
                editText.setText(out);
                editText.setSelection(out.length());
                updating = false;
            }
        };
    }
}
