// Stand-in for the maker's reactive tracking SDK: events go to the tracking stand-in (OmegaSDK), which only logs them.
package com.didi.reactive.tracker;

import android.view.View;

import com.didichuxing.omega.sdk.init.OmegaSDK;

public class EventTracker {

    public static void trackEvent(String eventId) {
        OmegaSDK.trackEvent(eventId);
    }

    public static void trackEvent(String eventId, Attrs attrs) {
        OmegaSDK.trackEvent(eventId, attrs == null ? null : attrs.toMap());
    }

    /** Tracking bound to a view's showing. */
    public static ViewTracker bind(View view) {
        return new ViewTracker(view);
    }

    public static final class ViewTracker {
        private final View view;

        ViewTracker(View view) {
            this.view = view;
        }

        /** Tracks the event when the view is attached to the window (only the first time when once). */
        public ViewTracker trackOnShow(final boolean once, final String eventId) {
            if (view == null) {
                return this;
            }
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    trackEvent(eventId);
                    if (once) {
                        v.removeOnAttachStateChangeListener(this);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            return this;
        }
    }
}
