// Stand-in for the maker's automatic click tracker: there is no tracking back end, so clicks are not recorded.
package com.didi.autotracker;

import android.view.View;

public final class AutoTrackHelper {
    private AutoTrackHelper() {
    }

    public static void trackViewOnClick(View view) {
    }

    public static void trackViewOnClick(View view, boolean checked) {
    }

    public static void trackViewOnClick(View group, int checkedId) {
    }
}
