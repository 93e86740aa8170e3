/*
 * A focusable PopupWindow over the given content view. When that view is a ViewGroup, a row with a
 * decimal number field and an OK button is added at its top. The field is hinted with the tip
 * info's currency and prefilled with tipString only when tipNum is positive. OK parses the trimmed
 * text, hands text and amount to the listener, then closes the window.
 */
package com.didi.component.evaluateentrance.impl.newView;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;


/**
 * The window where the passenger types a tip of their own. It shows the amount of the slot (if
 * any) and on confirm hands back the text and the amount; an empty entry hands back "".
 */
public class TipInputPopWindow extends PopupWindow {

    public interface ConfirmButtonClickListener {
        void confirmClick(String value, Double tips);
    }

    private final EditText mInput;

    public TipInputPopWindow(View contentView, int width, int height, Context context,
                             com.didi.travel.psnger.model.response.CarTipInfo tipInfo, double tipNum, String tipString,
                             final ConfirmButtonClickListener listener) {
        // Focusable is true so the EditText can take focus and the keyboard.
        super(contentView, width, height, true);
        mInput = new EditText(context);
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (tipInfo != null) {
            mInput.setHint(tipInfo.currency);
        }
        // With a zero or negative tipNum, the field starts empty and only the currency hint shows.
        if (tipNum > 0) {
            mInput.setText(tipString);
        }
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mInput.getText().toString().trim();
                double amount = 0;
                // For example, "12.5" gives "12.5" and 12.5, and empty text gives "" and 0. Text
                // that does not parse, such as "1.2.3", is handed back as "" with 0.
                if (!TextUtils.isEmpty(text)) {
                    try {
                        amount = Double.parseDouble(text);
                    } catch (NumberFormatException e) {
                        text = "";
                    }
                }
                if (listener != null) {
                    listener.confirmClick(text, amount);
                }
                // The window closes even when no listener is given.
                dismiss();
            }
        });
        // Content that is not a ViewGroup gets no input row at all. Index 0 puts the row above the
        // existing children.
        if (contentView instanceof ViewGroup) {
            LinearLayout box = new LinearLayout(context);
            box.addView(mInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            box.addView(confirm);
            ((ViewGroup) contentView).addView(box, 0);
        }
    }

    public void show() {
        // Shown at the bottom with no offset, using the content view as the parent for
        // showAtLocation.
        showAtLocation(getContentView(), Gravity.BOTTOM, 0, 0);
    }
}
