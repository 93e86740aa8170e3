package com.didiglobal.vamos.comp.xpanel;

import com.didi.component.core.IView;
import com.didi.component.core.IViewContainer;
import com.didi.global.loading.ILoadingable;
import com.didichuxing.xpanel.channel.global.GlobalXPanel;
import com.didiglobal.oasis.common.xpanel.animator.IOasXPanelAnimator;

/**
 * The vamos card panel as its presenter sees it: the panel itself, showing and hiding it with the
 * panel animation, its heights and its loading state.
 */
public interface IVasXPanelView extends IView<AbsVasXPanelPresenter>, ILoadingable {

    void show();

    void hide();

    void show(long delayMills);

    void hide(long delayMills);

    void show(long delayMills, IOasXPanelAnimator.VisibilityChangedListener listener);

    void hide(long delayMills, IOasXPanelAnimator.VisibilityChangedListener listener);

    boolean isShown();

    long getAnimateDuration();

    GlobalXPanel getXPanel();

    void setVisibilityChangedListener(IOasXPanelAnimator.VisibilityChangedListener listener);

    void setComponentCreator(IViewContainer.IComponentCreator creator);

    void resetHeight(int animationDuration);

    void resetHalfCardHeight(int animationDuration);
}
