package com.didi.component.confirmbroadingpoint;

import com.didi.component.core.IView;

/**
 * The boarding-point confirm panel: the name of the pick-up point, a line about it and the
 * confirm button (which calls {@link AbsConfirmBroadingPointPresenter#onConfirmClicked()}).
 */
public interface IConfirmBroadingPointView extends IView<AbsConfirmBroadingPointPresenter> {

    void setTitle(CharSequence title);

    void setSubTitle(CharSequence subTitle);

    void setSubTitleColor(int color);

    void setSubTitleVisible(boolean visible);

    void setConfirmEnabled(boolean enabled);
}
