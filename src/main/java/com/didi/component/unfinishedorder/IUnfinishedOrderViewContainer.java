package com.didi.component.unfinishedorder;

/**
 * Holds the unfinished-order card in the style chosen (normal or Japan).
 */
public interface IUnfinishedOrderViewContainer extends IUnfinishedOrderView {

    void setStyle(int style);
}
