/*
 * Holds the data for a single-message info window: an arrow flag, plain or styled text, and a
 * background image id, all set through setters after construction.
 */
package com.didiglobal.vamos.comp.mapflow.infowindow.model;

import android.text.SpannableString;

public class OneMessageModel extends CommonInfoWindowModel {
    /**
     * Defaults to false, so no arrow is requested unless it is set.
     */
    private boolean showArrow;
    /**
     * 白色框中的文字
     */
    private String content;
    /**
     * 定制的内容文字
     */
    private SpannableString customContent;

    /**
     * 背景图片id
     */
    private int bgImageId;

    public boolean isShowArrow() {
        return showArrow;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Kept separately from content, so both kinds of text can be set at the same time.
     */
    public SpannableString getCustomContent() {
        return customContent;
    }

    public void setCustomContent(SpannableString customContent) {
        this.customContent = customContent;
    }

    /**
     * Defaults to 0, which Android treats as no resource, until setBgImageId is called.
     */
    public int getBgImageId() {
        return bgImageId;
    }

    public void setBgImageId(int bgImageId) {
        this.bgImageId = bgImageId;
    }
}
