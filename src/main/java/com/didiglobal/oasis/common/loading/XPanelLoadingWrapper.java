/*
 * Publishes loading show and hide requests through the shared event publisher under two fixed
 * string keys, so whichever component subscribes to those keys draws the loading.
 */
package com.didiglobal.oasis.common.loading;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.global.loading.LoadingConfig;

public class XPanelLoadingWrapper extends LoadingWrapper {

    @Override
    public void showLoading(LoadingConfig config) {
        super.showLoading(config);
        // A null config is replaced by a default LoadingConfig, so subscribers always receive a
        // payload.
        LoadingConfig payload = config == null ? new LoadingConfig() : config;
        BaseEventPublisher.getPublisher().publish("vas_event_key_xpanel_loading_show", payload);
    }

    @Override
    public void hideLoading() {
        BaseEventPublisher.getPublisher().publish("vas_event_key_xpanel_loading_hide");
    }
}
