// Stand-in for the maker's theme SDK: resolves theme attributes from the context's own theme.
package com.android.didi.theme;

import android.content.Context;
import android.util.TypedValue;

public final class DidiThemeManager {
    private static final DidiThemeManager INSTANCE = new DidiThemeManager();

    private DidiThemeManager() {
    }

    public static DidiThemeManager getIns() {
        return INSTANCE;
    }

    public ResPicker getResPicker(Context context) {
        return new ResPicker(context);
    }

    /** Reads values of theme attributes. */
    public static final class ResPicker {
        private final Context context;

        ResPicker(Context context) {
            this.context = context;
        }

        /** The colour the theme gives the attribute, or 0 when the theme has none. */
        public int getColor(int attr) {
            TypedValue value = new TypedValue();
            if (!context.getTheme().resolveAttribute(attr, value, true)) {
                return 0;
            }
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                    && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return value.data;
            }
            return value.resourceId != 0 ? context.getResources().getColor(value.resourceId) : 0;
        }

        /** The colour list the theme gives the attribute, or null when the theme has none. */
        public android.content.res.ColorStateList getColorStateList(int attr) {
            TypedValue value = new TypedValue();
            if (!context.getTheme().resolveAttribute(attr, value, true) || value.resourceId == 0) {
                return null;
            }
            return androidx.core.content.ContextCompat.getColorStateList(context, value.resourceId);
        }

        /** The resource id the theme gives the attribute, or 0 when the theme has none. */
        public int getResIdByTheme(int attr) {
            TypedValue value = new TypedValue();
            return context.getTheme().resolveAttribute(attr, value, true) ? value.resourceId : 0;
        }

        /** The drawable the theme gives the attribute, or null when the theme has none. */
        public android.graphics.drawable.Drawable getDrawable(int attr) {
            TypedValue value = new TypedValue();
            if (!context.getTheme().resolveAttribute(attr, value, true) || value.resourceId == 0) {
                return null;
            }
            return androidx.core.content.ContextCompat.getDrawable(context, value.resourceId);
        }
    }
}
