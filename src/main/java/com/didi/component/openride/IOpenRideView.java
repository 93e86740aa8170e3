/*
 * Interface between the open ride presenter and its view for tips, visibility and vertical shift.
 */
package com.didi.component.openride;

import com.didi.component.core.IView;

public interface IOpenRideView extends IView<AbsOpenRidePresenter> {

    boolean isShowTips();

    void setVisible(boolean isVisible);

    boolean isVisible();
    void setTranslationY(int height);
}
