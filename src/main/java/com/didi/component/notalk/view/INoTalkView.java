package com.didi.component.notalk.view;

import com.didi.component.core.IView;
import com.didi.component.notalk.presenter.AbsNoTalkPresenter;

/**
 * The quiet-ride entrance of the trip page and its guide bubble.
 */
public interface INoTalkView extends IView<AbsNoTalkPresenter> {

    void setVisible(boolean visible);

    boolean isVisible();

    /** Moves the entrance up (negative) above what covers the map's bottom. */
    void setTranslationY(int translationY);

    void showTipsView(String tips, int offset);

    void clearTipsView();
}
