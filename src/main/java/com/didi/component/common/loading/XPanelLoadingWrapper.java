package com.didi.component.common.loading;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.global.loading.LoadingConfig;

/**
 * Loading shown by the page's bottom panel: show and hide go out as xpanel loading events.
 */
public class XPanelLoadingWrapper extends LoadingWrapper {

    @Override
    public void showLoading(LoadingConfig config) {
        super.showLoading(config);
        BaseEventPublisher.getPublisher().publish("key_xpanel_loading_show", config == null ? new LoadingConfig() : config);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        BaseEventPublisher.getPublisher().publish("key_xpanel_loading_hide");
    }
}
