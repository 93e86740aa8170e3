/*
 * Holds the panel content returned by the on-trip request: the text lines, icon URLs and a button
 * timing value. The presenter hands it straight to the view.
 */
package com.didi.component.matchtogo.ontrip.model;

import com.android.didi.bfflib.business.BffBaseObject;

public class MatchOnTripModel extends BffBaseObject {

    /**
     * Field names use snake case, in the same form as the response keys.
     */
    public String main_content;
    public String sub_content;
    public String button_content;
    public String main_icon_url;
    public String sub_icon_url;
    /**
     * An integer passed unchanged to the view along with the rest of the model.
     */
    public int enable_button_time;

    @Override
    public String toString() {
        // A debug string that lists every field's value.
        return "WaitAcceptModel{" +
                ", main_content='" + main_content + '\'' +
                ", sub_content='" + sub_content + '\'' +
                ", button_content='" + button_content + '\'' +
                ", main_icon_url='" + main_icon_url + '\'' +
                ", sub_icon_url='" + sub_icon_url + '\'' +
                ", enable_button_time=" + enable_button_time +
                '}';
    }

}
