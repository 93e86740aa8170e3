/*
 * Adds one call to the shared IView contract for the cancel card, which is to redraw from a
 * CancelInfoModel.
 */
package com.didiglobal.vamos.comp.cancelcard.view;

import com.didi.component.core.IView;
import com.didiglobal.oasis.common.model.CancelInfoModel;
import com.didiglobal.vamos.comp.cancelcard.presenter.AbsCancelCardPresenter;

public interface ICancelCardView extends IView<AbsCancelCardPresenter> {
    void updateView(CancelInfoModel cancelInfoModel);
}
