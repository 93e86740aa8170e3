package com.didi.component.business.xpanel.sdk.component;

/**
 * The ride panel's name for the framework's inflate controller.
 */
public interface InflateController extends com.didi.component.selfcontrol.InflateController {
}
