// Stand-in for the maker's hot-patch check: this build loads no patches, so there is nothing to verify.
package com.didiglobal.verify;

import android.app.Application;

public final class HotPatchVerify {
    private HotPatchVerify() {
    }

    public static void init(Application application) {
    }
}
