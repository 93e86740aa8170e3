package com.didi.component.common.view.recyclerdecoration;

import com.didiglobal.oasis.common.view.recyclerdecoration.Y_SideLine;

/**
 * The four side lines of one item of a ride card list; drawn the way the common layer's
 * {@link com.didiglobal.oasis.common.view.recyclerdecoration.Y_Divider} is.
 */
public class Y_Divider extends com.didiglobal.oasis.common.view.recyclerdecoration.Y_Divider {

    public Y_Divider(Y_SideLine left, Y_SideLine top, Y_SideLine right, Y_SideLine bottom) {
        super(left, top, right, bottom);
    }
}
