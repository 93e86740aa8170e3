package com.didi.sdk.events;

/**
 * Asks the home screen to switch to another business group.
 */
public class SwitchTypeEvent {

    public String type;

    public String urlGetParams;

    public SwitchTypeEvent(String type) {
        this(type, null);
    }

    public SwitchTypeEvent(String type, String urlGetParams) {
        this.type = type;
        this.urlGetParams = urlGetParams;
    }
}
