package com.didi.component.business.xpanel.sdk;

import com.didi.component.business.xpanel.sdk.controllers.IXPanelBaseController;

/**
 * A card presenter that takes the controller the panel gives it when the card is added.
 */
public interface IGlobalXPanelControllerInflater<T extends IXPanelBaseController> {
    void inflateController(T controller);
}
