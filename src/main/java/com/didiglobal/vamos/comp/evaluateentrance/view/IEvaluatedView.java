/*
 * View contract for the evaluation entrance, driven by AbsEvaluateEntrancePresenter. It covers the
 * unanswered and answered states, loading and error display, the dialog-closed notification and
 * the arrival of a SID.
 */
package com.didiglobal.vamos.comp.evaluateentrance.view;

import com.didi.component.core.IView;
import com.didiglobal.oasis.business.request.model.evaluate.UnevaluatedViewModel;
import com.didiglobal.vamos.comp.evaluateentrance.data.model.VasQuestionEvaluateModel;
import com.didiglobal.vamos.comp.evaluateentrance.presenter.AbsEvaluateEntrancePresenter;

/**
 * 评价挂靠view
 *
 */
public interface IEvaluatedView extends IView<AbsEvaluateEntrancePresenter>{
    /**
     * Values passed as entranceType to the show methods.
     */
    int TYPE_QUESTION = 1;
    int TYPE_FIVE_STAR = 2;

    void showUnevaluated(int entranceType);

    void showEvaluated(int entranceType,int rateNum);

    void setUnevaluatedViewModel(UnevaluatedViewModel unevaluatedViewModel);

    /**
     * rateNum is an index into the question options; the question view accepts only 0 and 1.
     */
    void showEvaluated(int entranceType,int rateNum,UnevaluatedViewModel unevaluatedViewModel);

    void showUnevaluated(int entranceType,VasQuestionEvaluateModel mQuestionEvaluateModel,UnevaluatedViewModel mShow);

    void showLoading();

    void hideLoading();

    void showError();

    void hideError();

    void onEvaluateDialogClosed();

    void notifyTheParentSIDArrived(String s, UnevaluatedViewModel retSidCallback);
}
