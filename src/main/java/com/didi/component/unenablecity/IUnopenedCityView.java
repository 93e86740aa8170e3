package com.didi.component.unenablecity;

import com.didi.component.common.view.card.GlobalTemplateCardModel;
import com.didi.component.core.IView;

/**
 * The card of a city where the ride service is not open.
 */
public interface IUnopenedCityView extends IView<AbsUnableCityPresenter> {

    void setData(GlobalTemplateCardModel model);
}
