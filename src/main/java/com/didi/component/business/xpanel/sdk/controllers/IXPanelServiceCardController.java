package com.didi.component.business.xpanel.sdk.controllers;

/**
 * Controller of a local (service) card: it may show or hide itself on the panel.
 */
public interface IXPanelServiceCardController extends IXPanelBaseController {
    void setVisibilityChanged(boolean visible);
}
