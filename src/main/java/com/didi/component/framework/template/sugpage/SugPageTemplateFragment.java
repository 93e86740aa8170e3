/*
 * Suggestion page template: during component setup it shows the sug container, registers the
 * service and map_flow viewless components, and publishes a shown event; onDestroy publishes the
 * matching hide event. map_flow receives the container id plus the destination type and home-page
 * flag read from the fragment arguments.
 */
package com.didi.component.framework.template.sugpage;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.framework.template.common.CommonTemplateFragment;
import com.quavaro.R;

/**
 * sug页
 */
public class SugPageTemplateFragment extends CommonTemplateFragment {

    @Override
    protected void initComponents(RelativeLayout viewGroup) {
        showSugPageContainer();
        initComponent();
        BaseEventPublisher.getPublisher().publish("event_home_shown_sug_page");
    }

    /**
     * 注册sug页需要关联的组件
     */
    private void initComponent() {
        Bundle bundle = getArguments();
        // These defaults apply only when there are no arguments; if arguments exist but lack a
        // key, Bundle.getInt yields 0 and getBoolean yields false.
        int destSugPageType = 2;
        boolean isFromHomePage = false;
        if (bundle != null) {
            destSugPageType = bundle.getInt("home_destination_address_type");
            isFromHomePage = bundle.getBoolean("is_form_home_page");
        }
        Bundle args = new Bundle();
        args.putInt("containerId", R.id.rl_global_common_sug_container);
        args.putInt("home_destination_address_type", destSugPageType);
        args.putBoolean("is_form_home_page", isFromHomePage);
        inflateViewlessComponents("service");
        inflateViewlessComponent("map_flow", args);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseEventPublisher.getPublisher().publish("event_home_hide_sug_page");
    }

    @Override
    protected int currentBID() {
        return 30008;
    }

    @Override
    protected int currentPageId() {
        return 2002;
    }
}
