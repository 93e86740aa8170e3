// Stand-in for the maker's LEGO UI kit (globaluikit): unit conversion of its buttons and dialogs.
package com.didi.global.globaluikit.button;

import android.content.Context;

public final class UnitUtils {
    private UnitUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
