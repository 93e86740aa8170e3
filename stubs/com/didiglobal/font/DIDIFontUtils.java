// Stand-in for the maker's font helper: no brand font is bundled, so the given typeface is used.
package com.didiglobal.font;

import android.content.Context;
import android.graphics.Typeface;

public final class DIDIFontUtils {
    /** Kotlin companion object of the original, called as DIDIFontUtils.Companion. */
    public static final Companion Companion = new Companion();

    private DIDIFontUtils() {
    }

    public static final class Companion {
        private Companion() {
        }

        public Typeface getDidiTypeface(Context context, Typeface typeface) {
            return typeface;
        }

        /** Gives the view the brand font: here it keeps its own. */
        public void setTypeface(Context context, android.widget.TextView view) {
            if (view != null) {
                view.setTypeface(getDidiTypeface(context, view.getTypeface()));
            }
        }
    }
}
