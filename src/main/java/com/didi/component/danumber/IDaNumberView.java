/*
 * Adds updateData to the generic view contract so presenters can push a finished card model.
 */
package com.didi.component.danumber;

import com.didi.component.common.view.card.GlobalTemplateCardModel;
import com.didi.component.core.IView;

public interface IDaNumberView extends IView<AbsDaNumberPresenter>{
    void updateData(GlobalTemplateCardModel model);
}
