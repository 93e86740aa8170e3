package com.didiglobal.oasis.common.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.sdk.app.ActivityStack;

import java.util.List;

/**
 * Finds the page fragment the user sees.
 */
public class FragmentUtils {

    /** The last visible fragment of the top activity itself (its pages, not their children); null if none. */
    public static Fragment getTopVisibleFragment() {
        Activity activity = ActivityStack.takeInstance();
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        return topVisible(((FragmentActivity) activity).getSupportFragmentManager());
    }

    private static Fragment topVisible(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
}
