// Stand-in for the maker's licence SDK (ifx): where its tracking goes when the host takes it over.
package com.didi.ifx.license;

import java.util.Map;

public interface IFXTrackCallback {
    void trackEvent(String event, Map<String, Object> params);

    void trackError(String event, Throwable throwable);
}
