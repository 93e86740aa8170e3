package com.quavaro.v2.view.activity.inapp;

/**
 * The main screen's listener of in-app messages: it lets every message show as the service
 * lays it out.
 */
public class AppboyInAppListener {
}
