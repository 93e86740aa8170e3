/*
 * Serializable click target for a card: option id, background color, URL and text content.
 */
package com.didiglobal.xengine.template.temp.mdel;

import java.io.Serializable;

public class XECardClick implements Serializable {
    public String optionId;
    public String bg_color;
    public String url;
    public XEModelContent text;
}
