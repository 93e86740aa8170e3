package com.didi.component.business.xpanel.sdk.controllers;

/**
 * What a ride panel card may ask of the panel that holds it.
 */
public interface IXPanelBaseController {
    /** Takes the card's component off the panel. */
    void removeSelfComponent();
}
