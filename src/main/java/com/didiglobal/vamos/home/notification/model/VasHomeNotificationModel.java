/*
 * Gson-mapped home notification payload: the message text, an optional link, and the background
 * and font colors as strings. The JSON key "font_color" fills foregroundColor.
 */
package com.didiglobal.vamos.home.notification.model;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.google.gson.annotations.SerializedName;

public class VasHomeNotificationModel extends OasBaseObject {

    @SerializedName("msg")
    public String msg;

    @SerializedName("link")
    public String link;

    @SerializedName("background_color")
    public String backgroundColor;

    @SerializedName("font_color")
    public String foregroundColor;

}
