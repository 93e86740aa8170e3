/*
 * Shows a list's empty or error state from a model: a vertical, centred column of an icon, a
 * message and a button. Each part is hidden when the model leaves it out, and the whole view is
 * hidden for a null model.
 */
package com.didi.soda.customer.widget.abnormal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An empty, failed or no-network state of a list: icon, message and a retry button.
 */
public class AbnormalView extends LinearLayout {
    private final ImageView mIcon;
    private final TextView mMessage;
    private final Button mButton;

    public AbnormalView(Context context) {
        this(context, null);
    }

    public AbnormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The three children are made in code and added in this order, so the icon sits above the
        // message and the button sits below it.
        mIcon = new ImageView(context);
        mMessage = new TextView(context);
        mButton = new Button(context);
        addView(mIcon);
        addView(mMessage);
        addView(mButton);
    }

    public void show(AbnormalViewModel model) {
        if (model == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // An icon id of 0 means no icon; the image is only set for a non-zero id, so an earlier
        // icon stays inside the hidden image view.
        mIcon.setVisibility(model.mIconRes == 0 ? GONE : VISIBLE);
        if (model.mIconRes != 0) {
            mIcon.setImageResource(model.mIconRes);
        }
        mMessage.setText(model.mMessage);
        // A null button text hides the button, but its text and listener are still overwritten, so
        // a null listener clears the old one.
        mButton.setVisibility(model.mButtonText == null ? GONE : VISIBLE);
        mButton.setText(model.mButtonText);
        mButton.setOnClickListener(model.mButtonListener);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
