/*
 * The contract the presenter uses to switch the estimate block between loading, error and fee
 * display, and to redraw it with an estimate entry.
 */
package com.didiglobal.vamos.comp.confirm.form.estimate.view;

import com.didi.component.core.IView;
import com.didiglobal.oasis.business.request.model.confirm.PaxEstimateModel;
import com.didiglobal.vamos.comp.confirm.form.estimate.presenter.EstimatePresenter;

public interface IEstimateView extends IView<EstimatePresenter> {

    void showErrorLayout();     //显示请求失败的布局

    void showEstimateLayout(PaxEstimateModel.EstimateData data);   //正常显示估价数据

    void performLoadingAnimation();

    void stopLoadingAnimation();
}
