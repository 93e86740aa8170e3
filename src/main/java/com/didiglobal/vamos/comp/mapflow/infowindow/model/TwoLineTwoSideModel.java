/*
 * Holds four SubMessage slots, a top and a bottom line on each of the left and right sides, plus
 * an arrow flag for the info window.
 */
package com.didiglobal.vamos.comp.mapflow.infowindow.model;

public class TwoLineTwoSideModel extends CommonInfoWindowModel {
    /**
     * False until setShowArrow(true) is called.
     */
    private boolean showArrow;
    /**
     * Each of the four slots is null until its setter runs, so readers must expect any of them to
     * be missing.
     */
    private SubMessage leftTop;
    private SubMessage leftBottom;

    private SubMessage rightTop;
    private SubMessage rightBottom;

    public boolean isShowArrow() {
        return showArrow;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public SubMessage getLeftTop() {
        return leftTop;
    }

    public void setLeftTop(SubMessage leftTop) {
        this.leftTop = leftTop;
    }

    public SubMessage getLeftBottom() {
        return leftBottom;
    }

    public void setLeftBottom(SubMessage leftBottom) {
        this.leftBottom = leftBottom;
    }

    public SubMessage getRightTop() {
        return rightTop;
    }

    public void setRightTop(SubMessage rightTop) {
        this.rightTop = rightTop;
    }

    public SubMessage getRightBottom() {
        return rightBottom;
    }

    public void setRightBottom(SubMessage rightBottom) {
        this.rightBottom = rightBottom;
    }
}
