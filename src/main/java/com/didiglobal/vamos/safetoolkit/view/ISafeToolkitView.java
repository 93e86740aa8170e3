/*
 * Declares what a safe toolkit presenter may ask of its view: clicks, visibility and vertical
 * offset of the entrance, and the status shown for one bubble of the server answer together with
 * its entrance icon. It also covers checking and dismissing the bubble and the welcome guide, each
 * dismissal taking a callback to run afterwards.
 */
package com.didiglobal.vamos.safetoolkit.view;

import android.view.View;

import com.didi.component.core.IView;
import com.didiglobal.vamos.safetoolkit.api.SafeToolkitBean;
import com.didiglobal.vamos.safetoolkit.presenter.AbsSafeToolkitPresenter;

/**
 * The safe toolkit entrance on the map, with its status bubble and welcome guide.
 */
public interface ISafeToolkitView extends IView<AbsSafeToolkitPresenter> {

    void setOnClickListener(View.OnClickListener listener);

    void setVisibility(boolean isVisible);

    boolean isVisibility();

    void setTranslationY(int translationY);

    void setSafeToolkitStatusAndShow(SafeToolkitBean.SafeToolkitData data);

    void refreshEntranceIcon(Integer state);

    boolean isBubbleShown();

    void dismissBubble(Runnable onEnd);

    boolean isWelcomeShown();

    void dismissWelcome(Runnable onFinish);
}
