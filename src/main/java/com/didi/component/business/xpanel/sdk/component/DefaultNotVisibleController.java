package com.didi.component.business.xpanel.sdk.component;

import com.didi.component.core.ComponentParams;

/**
 * Builds the card on every page but starts it hidden; the card shows itself once it has content.
 */
public class DefaultNotVisibleController implements InflateController {

    @Override
    public boolean shouldInflate(ComponentParams params) {
        return true;
    }

    @Override
    public boolean isVisible(ComponentParams params) {
        return false;
    }
}
