/*
 * Wraps the oasis divider builder so each setter returns this subclass and chained calls stay
 * typed to it. create turns the parent's result into this package's Y_Divider.
 */
package com.didi.component.common.view.recyclerdecoration;

import com.didiglobal.oasis.common.view.recyclerdecoration.Y_SideLine;

/** Builds a {@link Y_Divider}; a side not set has no line. The sides set stay for the next build. */
public class Y_DividerBuilder extends com.didiglobal.oasis.common.view.recyclerdecoration.Y_DividerBuilder {

    /**
     * Calls the parent setter for its effect and ignores its return, so the chain goes on with
     * this builder.
     */
    @Override
    public Y_DividerBuilder setLeftSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        super.setLeftSideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    @Override
    public Y_DividerBuilder setTopSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        super.setTopSideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    @Override
    public Y_DividerBuilder setRightSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        super.setRightSideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    @Override
    public Y_DividerBuilder setBottomSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        super.setBottomSideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    @Override
    public Y_Divider create() {
        // The parent builds its divider first. Its four side lines are then passed by reference,
        // in left, top, right, bottom order.
        com.didiglobal.oasis.common.view.recyclerdecoration.Y_Divider d = super.create();
        return new Y_Divider(d.leftSideLine, d.topSideLine, d.rightSideLine, d.bottomSideLine);
    }
}
