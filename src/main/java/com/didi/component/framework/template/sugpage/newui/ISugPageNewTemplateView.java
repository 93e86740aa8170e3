/*
 * Operations SugPageNewTemplatePresenter calls on its view: showing and hiding the sug container
 * and popup components, the exit animation hooks, and the loading indicators.
 */
package com.didi.component.framework.template.sugpage.newui;

import android.animation.Animator;

import com.didi.component.common.base.ComponentWrap;
import com.didi.component.core.IGroupView;

public interface ISugPageNewTemplateView extends IGroupView<SugPageNewTemplatePresenter> {

    void showSugPageContainer();

    void hideSugPageContainer();

    void showPopupComponent(ComponentWrap componentWrap);

    boolean hidePopupComponent(String serviceId);

    void beforeOutAnimation();

    Animator hideAnimation();

    void hideLoading();

    void showLoadingOnTitleBar();
}
