/*
 * Drives an evaluation entry card: it decides between a one-question survey card, an unevaluated
 * card, a submitted-score view, or hiding the card. When added outside the home screen, initData
 * reads the current order, stops at the score view if the order is already marked evaluated, and
 * otherwise fetches the survey for role 0 or role 1. Each fetch result, survey submission, the
 * delayed result timer and the "vas_event_evaluate_submit_success" event change a few shared
 * boolean flags and then call updateEvaluateTypeUI, which maps those flags onto one view state.
 * Survey submission is serialized by a flag that is only cleared when the request finishes.
 */
package com.didiglobal.vamos.comp.evaluateentrance.impl.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.Utils;
import com.didiglobal.oasis.business.request.model.evaluate.UnevaluatedViewModel;
import com.didiglobal.oasis.common.component.ComponentWrap;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.VasEvaluateUtils;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.didiglobal.vamos.comp.evaluateentrance.data.HttpServiceUtil;
import com.didiglobal.vamos.comp.evaluateentrance.data.OmegaUtil;
import com.didiglobal.vamos.comp.evaluateentrance.data.model.PaxGetQuestionEvaluateModel;
import com.didiglobal.vamos.comp.evaluateentrance.data.model.VasQuestionEvaluateModel;
import com.didiglobal.vamos.comp.evaluateentrance.presenter.AbsEvaluateEntrancePresenter;
import com.didiglobal.vamos.constract.model.EvaluateModel;
import com.didiglobal.vamos.constract.model.IEvaluate;

import java.util.HashMap;

public class EvaluateEntrancePresenter extends AbsEvaluateEntrancePresenter {

    /**
     * Time in milliseconds that the chosen survey option stays on screen after a successful submit
     * before the card moves on.
     */
    private final static int DURATION_SHOWING_QUESTION_RESULT = 2000;

    /**
     * Copied from ComponentParams.role; 1 selects the DrvOrderCache paths, 0 the PsngerOrderHelper
     * paths, and only these two values issue survey requests.
     */
    int mRole;
    /**
     * Survey loaded for either role despite the name; null when there is no survey or the fetch
     * failed, which turns survey mode off.
     */
    private VasQuestionEvaluateModel mPaxQuestionEvaluateModel;
    /**
     * Once true, updateEvaluateTypeUI shows the score view (or hides the card in home);
     * hideEvaluateCard sets it back to false.
     */
    private boolean mHasEvaluated = false;
    /**
     * Guards against overlapping survey submissions; set before the request and cleared in the
     * listener's onFinish.
     */
    private boolean isSubmittingQuestionEvaluate = false;
    /**
     * True once the survey is answered, already has a server reply, or has no survey to show,
     * which moves the card past the question state.
     */
    private boolean mHasSubmitQuestion = false;
    /**
     * 问卷提交成功后，结果展示期间为true，否则false
     */
    private boolean isShowingQuestionResultEvaluate = false;
    /**
     * Order id for role 1 only, filled in initData from the driver order cache and sent by
     * loadQuestionData and the role 1 submit; it stays null if the cache has no current order.
     */
    private String oid;
    /**
     * 提交成功的问卷选项下标，未提交时为-1
     */
    private int mSelectedQuestionIndex = -1;
    /**
     * View model handed to every mView call; it is only created in initData, so the flows that use
     * it assume initData has run.
     */
    private UnevaluatedViewModel mEvaluatedViewModel;

    /**
     * When true, initData is skipped and an evaluated state hides the card instead of showing the
     * score.
     */
    private boolean mIsInHome;

    /**
     * Bound to the main looper so the result timer runs on the UI thread alongside the view
     * updates.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Ends the result display once DURATION_SHOWING_QUESTION_RESULT has passed; with the flag
     * cleared, updateEvaluateTypeUI falls to the answered-survey branch.
     */
    private Runnable mShowingQuestionResultRunnable = new Runnable() {
        @Override
        public void run() {
            isShowingQuestionResultEvaluate = false;
            updateEvaluateTypeUI();
        }
    };


    public EvaluateEntrancePresenter(ComponentParams params, boolean isInHome) {
        super(params);
        mRole = params.role;
        this.mIsInHome = isInHome;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        if (!mIsInHome) {
            initData();
        }
        subscribe("vas_event_evaluate_submit_success", mSuccessListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("vas_event_evaluate_submit_success", mSuccessListener);
        mHandler.removeCallbacks(mShowingQuestionResultRunnable);
    }

    /**
     * Builds the view model from the current order and chooses between the already-evaluated view
     * and a survey fetch; it also stores oid, which loadQuestionData needs for role 1.
     */
    private void initData() {
        final IEvaluate order = VasEvaluateUtils.getEvaluateInOrder(mRole);
        // Without an evaluable order the card is simply hidden and nothing is loaded.
        if (order == null) {
            mView.getView().setVisibility(View.GONE);
            return;
        }
        mEvaluatedViewModel = new UnevaluatedViewModel();
        // Both branches fill orderDriverInfo with the counterpart's avatar and name, using empty
        // strings when that info is missing.
        if (mRole == 1) {
            com.didi.oasis.orderflow.model.DrvOrderDetail data = DrvOrderCache.getInstance().getCurrentOrder();
            mEvaluatedViewModel.orderDriverInfo = new UnevaluatedViewModel.OrderDriverInfo();
            if (data != null) {
                oid = data.getOrderId();
                mEvaluatedViewModel.orderDriverInfo.driverAvatar = data.passenger_info == null ? "" : data.passenger_info.avatar;
                mEvaluatedViewModel.orderDriverInfo.driverName = data.passenger_info == null ? "" : data.passenger_info.name;
            }
        } else {
            PsngerOrder psngerOrder = PsngerOrderHelper.getOrder();
            mEvaluatedViewModel.orderDriverInfo = new UnevaluatedViewModel.OrderDriverInfo();
            mEvaluatedViewModel.orderDriverInfo.driverAvatar = psngerOrder.orderDetailModel.driverInfo == null
                    ? "" : psngerOrder.orderDetailModel.driverInfo.avatar;
            mEvaluatedViewModel.orderDriverInfo.driverName = psngerOrder.orderDetailModel.driverInfo == null
                    ? "" : psngerOrder.orderDetailModel.driverInfo.name;
        }
        // evaluateMark 1 means the order is already rated, so every survey flag is forced into the
        // settled state and no request is made.
        if (order.getEvaluateModel() != null && order.getEvaluateModel().evaluateMark == 1) {
            mHasEvaluated = true;
            mHasSubmitQuestion = true;
            isSubmittingQuestionEvaluate = false;
            isShowingQuestionResultEvaluate = false;
            OmegaUtil.traceEvaluateShow(mRole, 1, order.getEvaluateModel().evaluateScore);
            updateEvaluateTypeUI();
            return;
        }
        // The loading state started here is ended by each fetch listener's onFinish.
        showLoading();
        loadQuestionData();
    }

    /**
     * Sends the star-rating click event, picking the event name by role; is_finish is always 0
     * here.
     */
    private void traceEvaluateCk(int rate) {
        HashMap<String, Object> traceData = new HashMap<>();
        if (mRole == 1) {
            traceData.put("rate", String.valueOf(rate));
            traceData.put("is_finish", 0);
            VasOmegaUtil.trackEvent("ibt_gd_vamosstarrate_card_ck", traceData);
        } else {
            traceData.put("rate", String.valueOf(rate));
            traceData.put("is_finish", 0);
            VasOmegaUtil.trackEvent("ibt_gp_vamosstarrate_card_ck", traceData);
        }
    }

    /**
     * Sends the survey-card exposure event with order id and counterpart id when available; roles
     * other than 0 and 1 send nothing.
     */
    private void trackQuestionCardSw() {
        HashMap<String, Object> traceData = new HashMap<>();
        if (mRole == 1) {
            com.didi.oasis.orderflow.model.DrvOrderDetail data = DrvOrderCache.getInstance().getCurrentOrder();
            if (data != null && data.order_info != null) {
                traceData.put("order_id", data.order_info.order_id);
                traceData.put("passenger_id", data.order_info.passengerId);
            }
            VasOmegaUtil.trackEvent("ibt_gd_vamos_questioncard_sw", traceData);
        } else if (mRole == 0) {
            PsngerOrder psngerOrder = PsngerOrderHelper.getOrder();
            if (psngerOrder != null) {
                traceData.put("order_id", psngerOrder.oid);
                if (psngerOrder.orderDetailModel != null && psngerOrder.orderDetailModel.orderInfo != null) {
                    traceData.put("driver_id", psngerOrder.orderDetailModel.orderInfo.driverId);
                }
            }
            VasOmegaUtil.trackEvent("ibt_gp_vamos_questioncard_sw", traceData);
        }
    }

    /**
     * Maps the flags onto one card state, checked in order: evaluated, answered survey, result
     * display, open survey, no survey. The two branches that recurse first change the flags so
     * that the next pass ends in the answered-survey branch, which does not recurse.
     */
    private void updateEvaluateTypeUI() {
        final IEvaluate order = VasEvaluateUtils.getEvaluateInOrder(mRole);
        if (mHasEvaluated && mIsInHome) {
            hideEvaluateCard();
        } else if (mHasEvaluated) {
            if (order == null || order.getEvaluateModel() == null) {
                hideEvaluateCard();
                return;
            }
            showEvaluated(2, order.getEvaluateModel().evaluateScore);
        } else if (mHasSubmitQuestion && !isShowingQuestionResultEvaluate) {
            if (order == null || order.getEvaluateModel() == null
                    || order.getEvaluateModel().evaluateMark != 0) {
                hideEvaluateCard();
                return;
            }
            mEvaluatedViewModel.showOrder = 1;
            mView.showUnevaluated(2, mPaxQuestionEvaluateModel, mEvaluatedViewModel);
        } else if (mHasSubmitQuestion && isShowingQuestionResultEvaluate) {
            // With mHasSubmitQuestion true, isQuestionEvaluateMode only holds during the result
            // display, and its short circuit ensures questionOptions is non-null before size() is
            // read.
            if (!isQuestionEvaluateMode() || mSelectedQuestionIndex < 0 || mSelectedQuestionIndex >= mPaxQuestionEvaluateModel.questionOptions.size()) {
                // An index outside questionOptions cannot be shown, so the result display is
                // dropped and the recursive call lands in the answered-survey branch.
                mHasSubmitQuestion = true;
                isSubmittingQuestionEvaluate = false;
                isShowingQuestionResultEvaluate = false;
                updateEvaluateTypeUI();
                return;
            }
            mView.showEvaluated(1, mSelectedQuestionIndex, mEvaluatedViewModel);
        } else if (isQuestionEvaluateMode()) {
            mView.showUnevaluated(1, mPaxQuestionEvaluateModel, mEvaluatedViewModel);
            trackQuestionCardSw();
        } else {
            // No usable survey: it is treated as answered so the recursive call goes straight to
            // the plain unevaluated card.
            mHasSubmitQuestion = true;
            isSubmittingQuestionEvaluate = false;
            isShowingQuestionResultEvaluate = false;
            updateEvaluateTypeUI();
        }
    }

    /**
     * Asks another component to hide the card and clears mHasEvaluated so that a later update does
     * not reopen the score view.
     */
    private void hideEvaluateCard() {
        doPublish("hide_evaluate_new_card");
        resetFlag();
    }

    /**
     * Fired after a rating is submitted; it sets all flags to the evaluated state so
     * updateEvaluateTypeUI shows the score or, in home, hides the card.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mSuccessListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            mHasEvaluated = true;
            mHasSubmitQuestion = true;
            isSubmittingQuestionEvaluate = false;
            isShowingQuestionResultEvaluate = false;
            SystemUtils.log(Log.DEBUG, "hkc_test", "onEvent: 五星评价成功", null, "com.didiglobal.vamos.comp.evaluateentrance.impl.presenter.EvaluateEntrancePresenter$2", 92);
            updateEvaluateTypeUI();
        }
    };

    private void resetFlag() {
        mHasEvaluated = false;
    }

    @Override
    public void onEvaluatedClicked(int rate) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        if (isQuestionEvaluateMode()) {
            submitEvaluateQuestion(rate);
        } else {
            if (rate >= 0) {
                setEvaluateResult(rate);
            }
            traceEvaluateCk(rate);
            goToEvaluate(rate);
        }
    }

    @Override
    public VasQuestionEvaluateModel getQuestionEvaluateModel() {
        return mPaxQuestionEvaluateModel;
    }

    /**
     * Asks for the "vas_evaluate" popup component, passing the selected rate in the bundle under
     * "extras_unevaluated_satisfied".
     */
    private void goToEvaluate(int rate) {
        Bundle bundle = new Bundle();
        bundle.putInt("extras_unevaluated_satisfied", rate);
        doPublish("vas_event_show_popup_component", new ComponentWrap("vas_evaluate", bundle));
    }

    public UnevaluatedViewModel getUnevaluatedViewModel() {
        return mEvaluatedViewModel;
    }

    public boolean isInHome() {
        return mIsInHome;
    }

    /**
     * Replaces the order's evaluate model with a new one that has only evaluateScore set; nothing
     * happens if there is no order.
     */
    private void setEvaluateResult(int rate) {
        IEvaluate order = VasEvaluateUtils.getEvaluateInOrder(mRole);
        if (order == null) {
            return;
        }
        EvaluateModel evaluateModel = new EvaluateModel();
        evaluateModel.evaluateScore = rate;
        order.setEvaluate(evaluateModel);
    }

    /**
     * Fetches the survey for the current role; on success, a non-empty userReply means the user
     * already answered, and on error or failure the model is cleared so updateEvaluateTypeUI goes
     * down the no-survey branch.
     */
    private void loadQuestionData() {
        if (mRole == 0) {
            // This local oid hides the field; role 0 takes the passenger order id, or an empty
            // string when there is no order.
            final String oid = PsngerOrderHelper.getOrder() == null ? "" : PsngerOrderHelper.getOrder().oid;
            HttpServiceUtil.getPaxQuestionEvaluate(mContext, oid, new OasResponseListener<PaxGetQuestionEvaluateModel>() {
                @Override
                public void onSuccess(PaxGetQuestionEvaluateModel paxGetQuestionEvaluateModel) {
                    super.onSuccess(paxGetQuestionEvaluateModel);
                    if (paxGetQuestionEvaluateModel != null) {
                        mPaxQuestionEvaluateModel = paxGetQuestionEvaluateModel.questionEvaluateModel;
                    } else {
                        mPaxQuestionEvaluateModel = null;
                    }
                    mHasSubmitQuestion = mPaxQuestionEvaluateModel != null && !TextUtils.isEmpty(mPaxQuestionEvaluateModel.userReply);
                    updateEvaluateTypeUI();
                }

                @Override
                public void onError(PaxGetQuestionEvaluateModel paxGetQuestionEvaluateModel) {
                    super.onError(paxGetQuestionEvaluateModel);
                    mPaxQuestionEvaluateModel = null;
                    updateEvaluateTypeUI();
                }

                @Override
                public void onFail(PaxGetQuestionEvaluateModel paxGetQuestionEvaluateModel) {
                    super.onFail(paxGetQuestionEvaluateModel);
                    mPaxQuestionEvaluateModel = null;
                    updateEvaluateTypeUI();
                }

                @Override
                public void onFinish(PaxGetQuestionEvaluateModel paxGetQuestionEvaluateModel) {
                    super.onFinish(paxGetQuestionEvaluateModel);
                    hideLoading();
                }
            });
        } else if (mRole == 1) {
            HttpServiceUtil.getDrvQuestionEvaluate(mContext, oid, new OasResponseListener<VasQuestionEvaluateModel>() {
                @Override
                public void onSuccess(VasQuestionEvaluateModel drvQuestionEvaluateModel) {
                    super.onSuccess(drvQuestionEvaluateModel);
                    mPaxQuestionEvaluateModel = drvQuestionEvaluateModel;
                    mHasSubmitQuestion = mPaxQuestionEvaluateModel != null && !TextUtils.isEmpty(mPaxQuestionEvaluateModel.userReply);
                    updateEvaluateTypeUI();
                }

                @Override
                public void onError(VasQuestionEvaluateModel vasQuestionEvaluateModel) {
                    super.onError(vasQuestionEvaluateModel);
                    mPaxQuestionEvaluateModel = null;
                    updateEvaluateTypeUI();
                }

                @Override
                public void onFail(VasQuestionEvaluateModel vasQuestionEvaluateModel) {
                    super.onFail(vasQuestionEvaluateModel);
                    mPaxQuestionEvaluateModel = null;
                    updateEvaluateTypeUI();
                }

                @Override
                public void onFinish(VasQuestionEvaluateModel vasQuestionEvaluateModel) {
                    super.onFinish(vasQuestionEvaluateModel);
                    hideLoading();
                }
            });
        }
    }

    /**
     * Submits the option at position; out-of-range positions, a missing survey and a submit
     * already in flight are all ignored.
     */
    private void submitEvaluateQuestion(final int position) {
        if (mPaxQuestionEvaluateModel == null
                || mPaxQuestionEvaluateModel.questionOptions == null
                || position < 0 || position >= mPaxQuestionEvaluateModel.questionOptions.size()) {
            return;
        }
        if (isSubmittingQuestionEvaluate) {
            return;
        }
        isSubmittingQuestionEvaluate = true;
        VasQuestionEvaluateModel.QuestionOptionModel questionOptionModel = mPaxQuestionEvaluateModel.questionOptions.get(position);
        mView.showLoading();
        if (mRole == 0) {
            final String oid = PsngerOrderHelper.getOrder() == null ? "" : PsngerOrderHelper.getOrder().oid;
            HttpServiceUtil.commitEvaluateQuestionData(mContext, oid, mPaxQuestionEvaluateModel.questionId, questionOptionModel.text, mPaxQuestionEvaluateModel.caller, position, getSubmitResponseListener(position));
        } else if (mRole == 1) {
            // The driver request takes position before text and sends no caller, unlike the role 0
            // call above.
            HttpServiceUtil.commitDrvEvaluateQuestionData(mContext, oid, mPaxQuestionEvaluateModel.questionId, position, questionOptionModel.text, getSubmitResponseListener(position));
        }
    }

    /**
     * On success the chosen option is shown for DURATION_SHOWING_QUESTION_RESULT ms before the
     * timer moves to the next state; errors only show the error view and leave the survey open for
     * another try.
     */
    private OasResponseListener<OasBaseObject> getSubmitResponseListener(final int position) {
        return new OasResponseListener<OasBaseObject>() {
            @Override
            public void onSuccess(OasBaseObject oasBaseObject) {
                super.onSuccess(oasBaseObject);
                mView.hideLoading();
                mView.hideError();
                mHasSubmitQuestion = true;
                isShowingQuestionResultEvaluate = true;
                // style 1 is set in the view model before the result display starts.
                mEvaluatedViewModel.style = 1;
                mSelectedQuestionIndex = position;
                mHandler.postDelayed(mShowingQuestionResultRunnable, DURATION_SHOWING_QUESTION_RESULT);
                updateEvaluateTypeUI();
            }

            @Override
            public void onError(OasBaseObject oasBaseObject) {
                super.onError(oasBaseObject);
                mView.hideLoading();
                mView.showError();
            }

            @Override
            public void onFail(OasBaseObject oasBaseObject) {
                super.onFail(oasBaseObject);
                mView.hideLoading();
                mView.showError();
            }

            @Override
            public void onFinish(OasBaseObject oasBaseObject) {
                super.onFinish(oasBaseObject);
                // Cleared in onFinish rather than in each outcome so that every completed request
                // re-enables submission.
                isSubmittingQuestionEvaluate = false;
            }
        };
    }

    /**
     * True for a survey with options and no server reply that is either unanswered or still
     * showing its just-submitted result.
     */
    private boolean isQuestionEvaluateMode() {
        return mPaxQuestionEvaluateModel != null
                && mPaxQuestionEvaluateModel.questionOptions != null
                && mPaxQuestionEvaluateModel.questionOptions.size() > 0
                && TextUtils.isEmpty(mPaxQuestionEvaluateModel.userReply) && (!mHasSubmitQuestion || isShowingQuestionResultEvaluate);
    }
}
