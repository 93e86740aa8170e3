// Stand-in for the maker's automatic click tracker: there is no tracking back end, so clicks are not recorded.
package com.didi.autotracker;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

public final class AutoTrackHelper {
    private AutoTrackHelper() {
    }

    public static void trackViewOnClick(View view) {
    }

    public static void trackViewOnClick(AdapterView<?> parent, View view, int position) {
    }

    public static void trackViewOnClick(CompoundButton button, boolean isChecked) {
    }

    public static void trackViewOnClick(DialogInterface dialog, int which) {
    }

    public static void trackViewOnClick(RadioGroup group, int checkedId) {
    }

    public static void trackViewOnClick(View view, boolean checked) {
    }

    public static void trackViewOnClick(View group, int checkedId) {
    }
}
