package com.didi.component.unfinishedorder;

import com.didi.component.common.view.card.GlobalTemplateCardModel;
import com.didi.component.core.IView;

/**
 * An unfinished-order card: its texts, button and image, and a status icon (0 hides it).
 */
public interface IUnfinishedOrderView extends IView<AbsUnfinishedOrderPresenter> {

    void setData(GlobalTemplateCardModel model);

    void setIcon(int resId);
}
