/*
 * View contract for the seat-count component, paired with AbsSeatCountPresenter.
 */
package com.didi.component.seatcount;

import com.didi.component.core.IView;

public interface ISeatCountView extends IView<AbsSeatCountPresenter> {
    void setSeatCount(int seatCount);
    String getIcon();
    String getContent();
    void notifyUpdate();
}
