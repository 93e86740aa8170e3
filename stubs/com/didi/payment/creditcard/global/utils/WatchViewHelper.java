// Stand-in for the card-binding SDK (a payment host): enables the commit button once card number, date and code are all typed.
package com.didi.payment.creditcard.global.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.global.widget.CardTypeSelectView;

public class WatchViewHelper {
    private EditText card;
    private EditText date;
    private EditText cvv;
    private View commit;

    public WatchViewHelper(ICardBinRule binRule, CheckViewHelper checkViewHelper) {
    }

    public void initView(EditText card, EditText date, EditText cvv, CardTypeSelectView typeSelect,
                         View typeSelectLine, View commit) {
        this.card = card;
        this.date = date;
        this.cvv = cvv;
        this.commit = commit;
    }

    public void watch() {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                commit.setEnabled(card.length() > 0 && date.length() > 0 && cvv.length() > 0);
            }
        };
        card.addTextChangedListener(watcher);
        date.addTextChangedListener(watcher);
        cvv.addTextChangedListener(watcher);
    }
}
