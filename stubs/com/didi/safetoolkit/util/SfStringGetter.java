// Stand-in for the maker's safety-toolkit SDK: reads the toolkit's texts from the app's resources.
package com.didi.safetoolkit.util;

public final class SfStringGetter {
    private SfStringGetter() {
    }

    public static String getString(int resId, Object... args) {
        return SfContextHelper.getContext().getString(resId, args);
    }
}
