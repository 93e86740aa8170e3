package com.quavaro.v2.view.activity.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/** {@link FragmentUtils#show} under the name the legacy main screen calls. */
public final class FragmentHelper {
    private FragmentHelper() {
    }

    public static int show(Fragment fragment, FragmentActivity activity, String tag) {
        return FragmentUtils.show(fragment, activity, tag);
    }
}
