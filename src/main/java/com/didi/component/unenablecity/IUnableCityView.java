package com.didi.component.unenablecity;

import com.didi.component.common.view.card.GlobalTemplateCardModel;
import com.didi.component.core.IView;

/**
 * The unable-city component's view: shows the unopened-city card and fills it.
 */
public interface IUnableCityView extends IView<AbsUnableCityPresenter> {

    void showUnopenedCityView();

    void setData(GlobalTemplateCardModel model);
}
