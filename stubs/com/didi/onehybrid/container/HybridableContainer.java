// Stand-in for the maker's hybrid web container (OneHybrid): the page (activity and web view) that hosts JS-bridge modules.
package com.didi.onehybrid.container;

import android.app.Activity;

public interface HybridableContainer {
    Activity getActivity();

    FusionWebView getWebView();
}
