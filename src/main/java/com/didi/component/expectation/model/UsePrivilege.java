package com.didi.component.expectation.model;

/**
 * The equity (privilege) panel of the expectation card: background colour, icon, and the text's
 * size and colour. Colours are strings Color.parseColor reads; the size is a number in sp.
 */
public class UsePrivilege {

    public String mColor;
    public String nIconUrl;
    public String mFontSize;
    public String mTextColor;
}
