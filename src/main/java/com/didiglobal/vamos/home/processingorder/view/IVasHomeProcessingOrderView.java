/*
 * Contract the processing-order presenter uses to drive its view: header and toggle labels, the
 * order rows to render, and dismissing the find-riders tip.
 */
package com.didiglobal.vamos.home.processingorder.view;

import com.didi.component.core.IView;
import com.didiglobal.vamos.home.processingorder.model.VasHomeOrderInfoModel;
import com.didiglobal.vamos.home.processingorder.presenter.AbsVasHomeProcessingOrderPresenter;

import java.util.List;

public interface IVasHomeProcessingOrderView extends IView<AbsVasHomeProcessingOrderPresenter> {

    void setTextInfo(String title, String rapseText, String expandText);

    void setData(List<? extends VasHomeOrderInfoModel> list);

    void dismissFindRidersTip();
}
