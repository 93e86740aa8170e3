/*
 * Loading holder for the estimate screen that works in one of two modes, fixed at construction. In
 * one mode it uses LoadingWrapper's own display. In the other it publishes show and hide events
 * through BaseEventPublisher, with the config as the payload of the show event. When
 * waitOnAttachState is true, it uses its own display and registers itself as the loading host once
 * the container attaches to a window.
 */
package com.didi.component.jpn.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.didi.component.common.loading.LoadingWrapper;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.global.loading.ILoadingHolder;
import com.didi.global.loading.LoadingConfig;
import com.didi.global.loading.LoadingRenderType;

public abstract class JpnEstimateLoadingWrapper extends LoadingWrapper implements ILoadingHolder {
    private boolean mShowXpanelLoading = true;

    public JpnEstimateLoadingWrapper(Activity activity, ViewGroup container, boolean waitOnAttachState) {
        // Waiting for attach turns off the event mode, so showLoading and hideLoading go to the
        // superclass.
        mShowXpanelLoading = !waitOnAttachState;
        if (waitOnAttachState) {
            container.addOnAttachStateChangeListener(
                    new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View view) {
                            // The listener removes itself on attach and on detach alike.
                            // Registration therefore happens at most once, and not at all if
                            // detach comes first.
                            setLoadingShowOn(JpnEstimateLoadingWrapper.this);
                            container.removeOnAttachStateChangeListener(this);
                        }

                        @Override
                        public void onViewDetachedFromWindow(View view) {
                            container.removeOnAttachStateChangeListener(this);
                        }
                    }
            );
        }
    }

    @Override
    public void showLoading(LoadingConfig config) {
        if (!mShowXpanelLoading) {
            super.showLoading(config);
            return;
        }

        // A null config is replaced with a new empty LoadingConfig, so the published event always
        // carries a config object.
        if (config == null) {
            config = new LoadingConfig();
        }

        BaseEventPublisher.getPublisher().publish("key_xpanel_loading_show", config);
    }

    @Override
    public void hideLoading() {
        if (!mShowXpanelLoading) {
            super.hideLoading();
            return;
        }

        BaseEventPublisher.getPublisher().publish("key_xpanel_loading_hide");
    }

    @Override
    public LoadingConfig getLoadingConfig() {
        // Requests the animation render type.
        return LoadingConfig.create()
                .setRenderType(LoadingRenderType.ANIMATION)
                .build();
    }
}
