package com.didi.component.framework.template.common;

import com.didi.component.common.base.ComponentWrap;
import com.didi.component.core.IGroupView;

/**
 * View side of {@link CommonTemplatePresenter}: what the ride pages' events make a page do.
 */
public interface ICommonTemplateView extends IGroupView<CommonTemplatePresenter> {

    void showPopupComponent(ComponentWrap componentWrap);

    boolean hidePopupComponent(String componentName);

    void showSugPageContainer();

    void hideSugPageContainer();

    void showLoadingOnTitleBar();

    void hideLoading();

    void beforeOutAnimation();

    void showBottomSheet();

    void hideBottomSheet();
}
