package com.didi.soda.customer.foundation.tracker.performance;

import com.didi.app.nova.skeleton.ScopeContext;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;

/**
 * Whether a page showed its first data: the first data reports it once; a failure, or data the page
 * already had, closes the measure without a report.
 */
public final class PageRenderingTrackerNew {
    public static final Companion Companion = new Companion();

    private static final String KEY_DONE = "page_rendering_done";

    private PageRenderingTrackerNew() {
    }

    /** Called as Kotlin's companion object. */
    public static final class Companion {
        private Companion() {
        }

        public void trackExceptionUtil(ScopeContext scopeContext) {
            if (scopeContext != null) {
                scopeContext.putObject(KEY_DONE, Boolean.TRUE);
            }
        }

        public void trackEndAndReportUtil(ScopeContext scopeContext) {
            if (scopeContext == null || scopeContext.getObject(KEY_DONE) != null) {
                return;
            }
            scopeContext.putObject(KEY_DONE, Boolean.TRUE);
            OmegaSDK.trackEvent("sailing_c_x_page_rendering", new HashMap<>());
        }
    }
}
