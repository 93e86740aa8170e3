/*
 * Popup button option read by Gson under its plain field names text, data and type, with data
 * carrying a URL.
 */
package com.didiglobal.oasis.common.model;

import com.didiglobal.oasis.travel.base.net.OasGsonStruct;

public class VasPopUpOptions implements OasGsonStruct {
    /**
     * Values meant for the type field: 0 marks a cancel button and 1 marks an OK button.
     */
    public static final int CANCEL = 0;
    public static final int OK = 1;

    public String text;
    public PopUpOptionsData data;
    public int type;

    public static class PopUpOptionsData implements OasGsonStruct {

        public String url;
    }
}
