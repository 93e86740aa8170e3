/*
 * Fluent builder that collects up to four side lines and hands them to Y_Divider. Each setter
 * replaces that side's line, so a second call keeps the later values. create() can be called again
 * to get another divider from the same settings.
 */
package com.didiglobal.oasis.common.view.recyclerdecoration;

/**
 * Builds a {@link Y_Divider}; a side not set has no line.
 */
public class Y_DividerBuilder {

    /**
     * Shared line for unset sides: isHave is false and the width and paddings are zero, so such a
     * side reports no line. One instance can be shared because Y_SideLine cannot be changed after
     * construction.
     */
    private static final Y_SideLine NONE = new Y_SideLine(false, 0xff666666, 0, 0, 0);

    private Y_SideLine left;
    private Y_SideLine top;
    private Y_SideLine right;
    private Y_SideLine bottom;

    public Y_DividerBuilder setLeftSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        left = new Y_SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_DividerBuilder setTopSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        top = new Y_SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_DividerBuilder setRightSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        right = new Y_SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_DividerBuilder setBottomSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        bottom = new Y_SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_Divider create() {
        // Each unset side falls back to NONE, so Y_Divider never gets null.
        return new Y_Divider(left == null ? NONE : left, top == null ? NONE : top,
                right == null ? NONE : right, bottom == null ? NONE : bottom);
    }
}
