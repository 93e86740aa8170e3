package com.didi.soda.customer.widget.headerview.tabitem;

/**
 * A tab of a header tab strip, drawn from its data.
 */
public interface ITab<T> {
    void setSelectedState(boolean selected);

    /** Draws the tab at index of a strip whose last index is lastIndex. */
    void updateTabView(T tabData, int index, int lastIndex);
}
