package com.didi.travel.psnger.model.response;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

/**
 * Server-given text of an order card (a title, a hint or a warning) with coloured or resized
 * parts; read and shown the way the map's rich texts are.
 */
public class GlobalRichInfo extends com.didi.map.global.flow.component.departure.bubble.GlobalRichInfo {

    /** The text with its styled parts, as {@link #bindTextView} shows it. */
    public SpannableString parseRichInfo(Context context) {
        TextView view = new TextView(context);
        bindTextView(view);
        return new SpannableString(view.getText());
    }
}
