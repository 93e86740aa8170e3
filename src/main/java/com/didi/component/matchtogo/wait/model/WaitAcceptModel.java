package com.didi.component.matchtogo.wait.model;

import com.android.didi.bfflib.business.BffBaseObject;

/**
 * Payload of the wingman wait-accept panel request: the card's texts and images, and when (in
 * seconds after the call) the on-trip match panel is asked for; 0 never.
 */
public class WaitAcceptModel extends BffBaseObject {

    public String title;
    public String sub_title;
    public String main_content;
    public String sub_content;
    public String main_icon_url;
    public String sub_icon_url;
    public String background_icon_url;
    public long call_match_on_trip_time;
}
