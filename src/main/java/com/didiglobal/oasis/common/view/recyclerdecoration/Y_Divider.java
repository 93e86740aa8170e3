/*
 * Plain holder of the four Y_SideLine objects of one list item (left, top, right, bottom), made by
 * Y_DividerBuilder; the fields are public and are also exposed through getters.
 */
package com.didiglobal.oasis.common.view.recyclerdecoration;

/**
 * The four side lines of one list item.
 */
public class Y_Divider {

    public Y_SideLine leftSideLine;
    public Y_SideLine topSideLine;
    public Y_SideLine rightSideLine;
    public Y_SideLine bottomSideLine;

    /**
     * Arguments are stored as given; a divider made through Y_DividerBuilder.create never receives
     * null for any side.
     */
    public Y_Divider(Y_SideLine leftSideLine, Y_SideLine topSideLine, Y_SideLine rightSideLine, Y_SideLine bottomSideLine) {
        this.leftSideLine = leftSideLine;
        this.topSideLine = topSideLine;
        this.rightSideLine = rightSideLine;
        this.bottomSideLine = bottomSideLine;
    }

    public Y_SideLine getLeftSideLine() {
        return leftSideLine;
    }

    public Y_SideLine getTopSideLine() {
        return topSideLine;
    }

    public Y_SideLine getRightSideLine() {
        return rightSideLine;
    }

    public Y_SideLine getBottomSideLine() {
        return bottomSideLine;
    }
}
