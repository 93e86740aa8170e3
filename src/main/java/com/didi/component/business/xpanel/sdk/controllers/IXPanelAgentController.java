package com.didi.component.business.xpanel.sdk.controllers;

/**
 * Controller of a server (agent) card: it may ask the panel to load the server's cards again.
 */
public interface IXPanelAgentController extends IXPanelBaseController {
    void reloadAgentData();
}
