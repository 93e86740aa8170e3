/*
 * Holder for a menu entry's text, an icon given by URL or by resource id, and a text color. It has
 * no Gson annotations and no setters, so values are set only through its two constructors.
 */
package com.didiglobal.vamos.matchlist.model;

public class VasMoreMenuModel {
    private String text;
    private String iconUrl;
    private String iconResId;
    private String textColor;

    /**
     * The two-argument form leaves iconUrl and iconResId null, so their getters return null.
     */
    public VasMoreMenuModel(String text, String textColor) {
        this.text = text;
        this.textColor = textColor;
    }

    public VasMoreMenuModel(String text, String iconUrl, String iconResId, String textColor) {
        this.text = text;
        this.iconUrl = iconUrl;
        this.iconResId = iconResId;
        this.textColor = textColor;
    }

    public String getText() {
        return text;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconResId() {
        return iconResId;
    }

    public String getTextColor() {
        return textColor;
    }
}
