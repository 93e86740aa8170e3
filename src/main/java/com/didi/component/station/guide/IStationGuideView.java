/*
 * View contract for the station guide card, which renders a GlobalTemplateCardModel pushed by the
 * presenter.
 */
package com.didi.component.station.guide;

import com.didi.component.common.view.card.GlobalTemplateCardModel;
import com.didi.component.core.IView;

public interface IStationGuideView extends IView<AbsStationGuidePresenter> {
    void setData(GlobalTemplateCardModel viewModel);
}
