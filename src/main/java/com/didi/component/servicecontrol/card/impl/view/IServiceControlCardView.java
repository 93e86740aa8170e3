/*
 * View contract for the service control card, receiving a filled GlobalTemplateCardModel from the
 * presenter and an icon resource id.
 */
package com.didi.component.servicecontrol.card.impl.view;

import com.didi.component.common.view.card.GlobalTemplateCardModel;
import com.didi.component.core.IView;
import com.didi.component.servicecontrol.card.AbsServiceControlCardPresenter;

public interface IServiceControlCardView extends IView<AbsServiceControlCardPresenter> {

    void setData(GlobalTemplateCardModel viewModel);

    void setIcon(int resId);
}
