// Stand-in for the card-binding SDK (a payment host): checks of the card form: a card number that passes the Luhn check, a month/year date and a 3 or 4 digit code.
package com.didi.payment.creditcard.global.utils;

import android.content.Context;
import android.widget.EditText;

import com.didi.payment.creditcard.base.binrule.BlackCardRule;
import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.global.widget.CardTypeSelectView;
import com.quavaro.R;

public class CheckViewHelper {
    private final BlackCardRule blackCardRule;

    public CheckViewHelper(Context context, ICardBinRule binRule, BlackCardRule blackCardRule) {
        this.blackCardRule = blackCardRule;
    }

    /** True when the input's text is valid for its field; an invalid one gets an error. */
    public boolean checkEditText(EditText editText) {
        String text = editText.getText().toString().replace(" ", "");
        boolean ok;
        if (editText.getId() == R.id.et_card) {
            ok = luhn(text) && !blackCardRule.isBlackCard(text);
        } else if (editText.getId() == R.id.et_date) {
            ok = text.matches("(0[1-9]|1[0-2])/[0-9]{2}");
        } else {
            ok = text.matches("[0-9]{3,4}");
        }
        editText.setError(ok ? null : "!");
        return ok;
    }

    public boolean checkSelectView(CardTypeSelectView selectView, EditText cardView) {
        return true;
    }

    static boolean luhn(String digits) {
        if (!digits.matches("[0-9]{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }
}
