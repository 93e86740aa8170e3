package com.didi.component.business.xpanel.sdk;

import java.util.Map;

/**
 * A card presenter that adds its own values to the panel's card tracking.
 */
public interface IGlobalXPanelOmega {

    Map<String, Object> getCustomOmegaParams();
}
