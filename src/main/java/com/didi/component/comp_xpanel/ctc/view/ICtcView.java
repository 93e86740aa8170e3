/*
 * View contract for the invite panel: the presenter inflates the view hidden, then fills in its
 * text and background.
 */
package com.didi.component.comp_xpanel.ctc.view;

import com.didi.component.comp_xpanel.ctc.presenter.AbsCtcPresenter;
import com.didi.component.core.IView;

public interface ICtcView extends IView<AbsCtcPresenter> {

    void setContent(CharSequence contentText);
    void setInviteCode(CharSequence contentText);
    void setBackground(String imageUrl);

    void inflateView();
}
