/*
 * View contract for the common template: it shows and hides popup components, the suggestion
 * container and title-bar loading, and prepares its exit animation.
 */
package com.didiglobal.vamos.template.common;

import com.didi.component.core.IGroupView;
import com.didiglobal.oasis.common.component.ComponentWrap;

public interface ICommonTemplateView extends IGroupView<CommonTemplatePresenter> {

    /**
     * The presenter ignores the returned boolean.
     */
    boolean hidePopupComponent(String componentName);

    void hideLoading();

    void showLoadingOnTitleBar();

    void showSugPageContainer();

    void hideSugPageContainer();

    void showPopupComponent(ComponentWrap componentWrap);

    void beforeOutAnimation();
}
