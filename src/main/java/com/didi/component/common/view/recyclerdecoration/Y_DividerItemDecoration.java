package com.didi.component.common.view.recyclerdecoration;

/** Draws each item's side lines as its {@link #getDivider} says. */
public abstract class Y_DividerItemDecoration extends com.didiglobal.oasis.common.view.recyclerdecoration.Y_DividerItemDecoration {

    @Override
    public abstract Y_Divider getDivider(int itemCount, int itemPosition);
}
