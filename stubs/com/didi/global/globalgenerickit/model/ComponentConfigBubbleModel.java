// Stand-in for the UI kit's server-configured bubble (generic kit model): the texts, colours and sizes a configured guide bubble is drawn with.
package com.didi.global.globalgenerickit.model;

import com.didi.global.globaluikit.richinfo.LEGORichInfo;

import java.io.Serializable;

public class ComponentConfigBubbleModel implements Serializable {
    public String id;
    public String link;
    public String titleColor;
    public int titleSize;
    public String contentColor;
    public int contentSize;
    public LEGORichInfo titleRich;
    public LEGORichInfo subTitleRich;
}
