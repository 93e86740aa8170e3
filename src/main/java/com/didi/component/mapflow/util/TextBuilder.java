package com.didi.component.mapflow.util;

import android.content.Context;

/**
 * Joins pieces of text, each with its own size, colour and weight, into one styled text for a map
 * bubble, as the vamos map flow's builder does.
 */
public class TextBuilder extends com.didiglobal.vamos.comp.mapflow.util.TextBuilder {

    public TextBuilder(Context context) {
        super(context);
    }
}
