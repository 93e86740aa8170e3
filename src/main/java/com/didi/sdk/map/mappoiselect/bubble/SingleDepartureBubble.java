/*
 * A one-line text bubble whose text may be set before or after its view exists.
 */
package com.didi.sdk.map.mappoiselect.bubble;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One-line text bubble over the departure pin (e.g. the no-stop zone notice).
 */
public class SingleDepartureBubble extends DepartureBubble {

    private CharSequence mText;

    public SingleDepartureBubble(ViewGroup root) {
        super(root);
    }

    public SingleDepartureBubble setText(CharSequence text) {
        // Kept so that createView applies text set before show builds the view; if the view
        // already exists, it is updated at once.
        mText = text;
        if (mView instanceof TextView) {
            ((TextView) mView).setText(text);
        }
        return this;
    }

    @Override
    protected View createView(ViewGroup root) {
        TextView tv = new TextView(root.getContext());
        tv.setSingleLine(true);
        tv.setText(mText);
        return tv;
    }
}
