// Stand-in for the maker's foundation SDK: which dependencies are switched off (degraded).
package com.didi.foundation.sdk.depsdowngrade;

public interface DowngradeToggle {
    boolean isDowngradeNavigation();

    boolean isDowngradeMap();

    boolean isDowngradeShare();

    boolean isDowngradeIM();

    boolean isDowngradeFaceBookLogin();

    boolean isDowngradeGoogleLogin();

    boolean toggle();
}
