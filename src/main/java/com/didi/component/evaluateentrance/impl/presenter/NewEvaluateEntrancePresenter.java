/*
 * Drives an evaluation entrance card that shows either a star rating or a single question for the
 * current order, and also handles tipping the driver. The card's model comes from the current
 * order in initData, or from panel JSON in getCustomViewWithData. A click goes through
 * onEvaluatedClicked, which either submits the question answer to the server or publishes an
 * "evaluate" popup component. Later "show_next_evaluate" events and activity results call
 * showNextEvaluateType, which reads the mHasSubmitFiveStar and mHasSubmitQuestion flags to pick
 * the next state. Tip info is fetched by loadThanksBobus, paid through prePayTips and gotoUniPay,
 * and tracked through the tipType, tipFee and tipSource fields. Event subscriptions are made in
 * onAdd and must be matched in onRemove.
 */
package com.didi.component.evaluateentrance.impl.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.component.business.event.EndServiceTipPayEvent;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.GlobalSPUtil;
import com.didi.component.business.util.SourceUtils;
import com.didi.component.business.web.GlobalWebUrl;
import com.didi.component.business.xpanel.sdk.IGlobalXPanelAdapter;
import com.didi.component.common.GlobalWebActivity;
import com.didi.component.common.base.ComponentWrap;
import com.didi.component.common.config.DynamicConfigManager;
import com.didi.component.common.dialog.NormalDialogInfo;
import com.didi.component.common.net.CarRequest;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.evaluateentrance.AbsEvaluateEntrancePresenter;
import com.didi.component.evaluateentrance.impl.newView.AskForHelpDialog;
import com.didi.sdk.util.Utils;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.core.model.response.DTSDKEvaluateModel;
import com.didi.travel.psnger.model.CommonPopUp;
import com.didi.travel.psnger.model.UnevaluatedViewModel;
import com.didi.travel.psnger.model.response.CarEvaluateQuestionData;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.model.response.CarTipInfo;
import com.didi.travel.psnger.model.response.CommentOnPanel;
import com.didi.travel.psnger.model.response.PrePayTipsModel;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.google.gson.JsonObject;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IGlobalXPanelAdapter so a panel can ask for the card view through
 * getCustomViewWithData instead of the card reading the order itself.
 */
public class NewEvaluateEntrancePresenter extends AbsEvaluateEntrancePresenter implements IGlobalXPanelAdapter {

    /**
     * When true, the model is parsed from panel JSON as a CommentOnPanel, and the card hides once
     * both the star rating and the question are submitted.
     */
    private boolean mIsInHome;
    /**
     * Read from the saved bundle in onAdd, defaulting to 0 when the key is absent.
     */
    private int mOrderSource = 0;
    /**
     * Compared against 1010 and 1015 throughout to choose where data comes from and when the card
     * hides.
     */
    private int mPageId;
    /**
     * Passed to startActivityForResult for the help web page; onActivityResult matches it to
     * continue the evaluation flow.
     */
    private static final int ASK_FOR_HELP_REQUEST_CODE = 100;

    public NewEvaluateEntrancePresenter(ComponentParams params, boolean isInHome, int mPageId) {
        super(params);
        mIsInHome = isInHome;
        this.mPageId = mPageId;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);

        // getInt returns 0 when "param_order_source" is missing from the bundle.
        mOrderSource = savedInstanceState.getInt("param_order_source", 0);
        // Outside home and off page 1010, the model is built from the current order right away; in
        // the other cases getCustomViewWithData supplies it later.
        if (!mIsInHome && mPageId != 1010) {
            initData();
        }

        // Every subscription here has a matching unsubscribe in onRemove; adding a listener
        // without removing it there would leave it registered after the presenter is gone.
        subscribe("show_next_evaluate", mSuccessListener);
        subscribe("ask_for_help", mAskForHelpListener);
        subscribe("click_trace_check_dialog_hide_evaluate_new_card", mOnServiceNeverShowListener);
        subscribe("event_endservice_tip_payed", mTipPayFinishListner);
        subscribe("event_endservice_tip_source", mTipPaySourceListner);
    }

    @Override
    protected void onBackHome(Bundle savedInstanceState) {
        super.onBackHome(savedInstanceState);
        // Only this listener is re-added, because onLeaveHome removes only this one; the other
        // four stay subscribed while away from home.
        subscribe("show_next_evaluate", mSuccessListener);
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        unsubscribe("show_next_evaluate", mSuccessListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();

        unsubscribe("show_next_evaluate", mSuccessListener);
        unsubscribe("ask_for_help", mAskForHelpListener);
        unsubscribe("click_trace_check_dialog_hide_evaluate_new_card", mOnServiceNeverShowListener);
        unsubscribe("event_endservice_tip_payed", mTipPayFinishListner);
        unsubscribe("event_endservice_tip_source", mTipPaySourceListner);
    }

    private void initData() {

        onServiceIsOrShowCard();
        order = CarOrderHelper.getOrder();
        // Without a current order there is nothing to evaluate, so the whole card view is hidden.
        if (order == null) {
            mView.getView().setVisibility(View.GONE);
            return;
        }

        // On page 1015 the tip area is fetched as soon as the card is set up, not after an
        // evaluation.
        if (mPageId == 1015) {
            loadThanksBobus(order);
        }
        mEvaluatedViewModel = order.unevaluatedViewModel;
        if (mEvaluatedViewModel != null) {
            // Copying the order id into the model lets submitEvaluateQuestion send it without
            // looking up the order again.
            mEvaluatedViewModel.oid = order.oid;
        }
        // An order with evaluateMark 1 already carries a score. With no question pending, the card
        // shows that score as finished (is_finish 1). With a question pending, the score is kept
        // in evaluatedScore and showOrder is set to 0 so the question is shown first.
        if (order.evaluateModel != null && order.evaluateModel.evaluateMark == 1) {
            if (!isQuestionEvaluateMode()) {
                showEvaluated(order.evaluateModel.evaluateScore);
                reportEntranceShow(null, true, order.evaluateModel.evaluateScore);
                return;
            } else {
                evaluatedScore = order.evaluateModel.evaluateScore;
                mEvaluatedViewModel.showOrder = 0;
            }
        }
        if ((mPageId == 1010 && !isQuestionEvaluateMode())) {
            hideEvaluateCard();
            return;
        }

        // Reached when the order has no score yet, or when a question is still pending; the event
        // name reported then depends on showOrder.
        mView.showUnevaluated(mEvaluatedViewModel);
        reportEntranceShow(null, false, 0);
    }

    private void showNextEvaluateTypeDelay() {
        // Runs 1000 ms later on the view's thread. It first picks the next card state and then
        // refreshes or loads the tip area.
        mView.getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                showNextEvaluateType();
                showTipInfo();
            }
        }, 1000);
    }

    /**
     * When omegaEventName is null, it is chosen from the model: showOrder 0 with a pending
     * question gives "pas_ratecard_sw", and any other case gives "pas_starratecard_sw". is_finish
     * is 1 or 0, rate carries the score or incentive rate, and question is sent only when
     * questionBody is non-empty.
     */
    private void reportEntranceShow(String omegaEventName, boolean isFinish, int incentRate) {
        if (omegaEventName == null) {
            if (mEvaluatedViewModel != null && mEvaluatedViewModel.showOrder == 0
                    && isQuestionEvaluateMode()) {
                omegaEventName = "pas_ratecard_sw";
            } else {
                omegaEventName = "pas_starratecard_sw";
            }

        }
        Map<String, Object> params = new HashMap<>();
        if (isFinish) {
            params.put("is_finish", 1);
        } else {
            params.put("is_finish", 0);
        }
        params.put("source", SourceUtils.getSource());
        params.put("rate", incentRate);
        if (mEvaluatedViewModel != null) {
            params.put("xpanel_pos", mEvaluatedViewModel.xpanelPos);
            if (!TextUtils.isEmpty(mEvaluatedViewModel.questionBody)) {
                params.put("question", mEvaluatedViewModel.questionBody);
            }
        }
        OmegaSDK.trackEvent(omegaEventName, params);
    }

    /**
     * Signals that the star rating was submitted. A null payload leaves mHasSubmitQuestion
     * unchanged, while a non-null one overwrites it before the next state is chosen.
     */
    BaseEventPublisher.OnEventListener<Boolean> mSuccessListener
            = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean hasSubmitQuestion) {
            mHasSubmitFiveStar = true;
            if (hasSubmitQuestion != null) {
                mHasSubmitQuestion = hasSubmitQuestion.booleanValue();
            }
            showNextEvaluateTypeDelay();
        }
    };

    /**
     * Opens the given URL in GlobalWebActivity for a result, so returning from the page reaches
     * onActivityResult and continues the flow. A null URL is ignored.
     */
    BaseEventPublisher.OnEventListener<String> mAskForHelpListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String key, String url) {
            if (url != null) {
                Intent intent = new Intent(mContext, GlobalWebActivity.class);
                intent.putExtra("web_view_model", GlobalWebUrl.buildWebViewModel(url));
                startActivityForResult(intent, ASK_FOR_HELP_REQUEST_CODE);
            }
        }
    };

    /**
     * Stores the oid in shared preferences so later calls to onServiceIsOrShowCard also suppress
     * the card. If that oid is the current order's and this is page 1010, the card is suppressed
     * right away.
     */
    BaseEventPublisher.OnEventListener<String> mOnServiceNeverShowListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String key, String oid) {
            GlobalSPUtil.setOnServiceEvaluateOid(mContext, oid);
            String onServcieOid;
            if (CarOrderHelper.getOrder() == null) {
                onServcieOid = "";
            } else {
                onServcieOid = CarOrderHelper.getOrder().getOid();
            }
            if (!TextUtils.isEmpty(onServcieOid)) {
                if (onServcieOid.equals(oid) && mPageId == 1010) {
                    neverShowOnServiceEvaluateCard();
                }
            }
        }
    };

    /**
     * Chooses the card after a submission. Both flags set on page 1010 or at home hides the card.
     * With only the star rating done and a question pending, showOrder is set to 0 and the
     * question is shown. With the star rating done and no question pending, the order's score is
     * shown, or the card hides if there is no evaluate model.
     */
    private void showNextEvaluateType() {
        onServiceIsOrShowCard();
        if (mHasSubmitQuestion && mHasSubmitFiveStar && mPageId == 1010) {
            hideEvaluateCard();
            return;
        } else if (mHasSubmitQuestion && mHasSubmitFiveStar && mIsInHome) {
            hideEvaluateCard();
            return;
        } else if (mHasSubmitFiveStar) {
            if (!mHasSubmitQuestion && isQuestionEvaluateMode()) {
                mEvaluatedViewModel.showOrder = 0;
            } else {
                CarOrder order = CarOrderHelper.getOrder();
                if (order != null && order.evaluateModel != null) {
                    showEvaluated(order.evaluateModel.evaluateScore);
                } else {
                    hideEvaluateCard();
                }
                return;
            }
        }
        // With the question answered, stars are shown next (showOrder 1) when the panel data asks
        // for a star rating or the order's mark is 0. Otherwise the score saved in initData is
        // shown if it is above 0, and failing that the card hides.
        if (mHasSubmitQuestion) {
            if ((mCommentData != null && mCommentData.isStarEvaluate()) ||
                    (CarOrderHelper.getOrder() != null
                            && CarOrderHelper.getOrder().evaluateModel != null
                            && CarOrderHelper.getOrder().evaluateModel.evaluateMark == 0)) {
                mEvaluatedViewModel.showOrder = 1;
            } else if (order != null && order.evaluateModel != null
                    && order.evaluateModel.evaluateMark == 1
                    && evaluatedScore > 0) {
                showEvaluated(evaluatedScore);
                return;
            } else {
                hideEvaluateCard();
                return;
            }
        }

        // On page 1010 an answered question ends the card, even when showOrder was just set to 1
        // for stars.
        if (mHasSubmitQuestion && mPageId == 1010) {
            hideEvaluateCard();
            return;
        }
        // Page 1010 shows the card only in question mode; a star-only card is hidden there.
        if ((mPageId == 1010 && !isQuestionEvaluateMode())) {
            hideEvaluateCard();
            return;
        }
        mView.showUnevaluated(mEvaluatedViewModel);
        reportEntranceShow(null, false, 0);
    }

    /**
     * Flags are cleared along with hiding, so a card created later starts with no submissions
     * recorded.
     */
    private void hideEvaluateCard() {
        doPublish("hide_evaluate_new_card");
        resetFlag();
    }

    /**
     * Publishes a separate event from hiding, so listeners can tell that this order's card should
     * not show again; the flags are cleared the same way.
     */
    private void neverShowOnServiceEvaluateCard() {
        doPublish("on_service_never_show_question_card");
        resetFlag();
    }

    /**
     * Compares the oid stored by mOnServiceNeverShowListener with the current order's oid. It acts
     * only on page 1010, and does nothing when there is no order or the order has an empty oid.
     */
    private void onServiceIsOrShowCard() {
        String oid = GlobalSPUtil.getOnServiceEvaluateOid(mContext);
        String onServcieOid;
        if (CarOrderHelper.getOrder() == null) {
            onServcieOid = "";
        } else {
            onServcieOid = CarOrderHelper.getOrder().getOid();
        }
        if (!TextUtils.isEmpty(onServcieOid)) {
            if (onServcieOid.equals(oid) && mPageId == 1010) {
                neverShowOnServiceEvaluateCard();
            }
        }
    }

    /**
     * After a tip payment, the cached tip info is shown at once and then fetched again, and the
     * success of that fetch sends the payment tracking event.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mTipPayFinishListner
            = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent e) {
            if (carTipInfo != null) {
                mView.refreshThanksTipData(carTipInfo);
            }
            if (order == null) {
                return;
            }
            loadThanksBobus(order);
        }
    };
    /**
     * tipSource, tipType and tipFee are filled by tipPayClose and mTipPaySourceListner, read by
     * tipOmegaEventSend, and then reset to empty strings.
     */
    private String tipSource = "";
    private String tipType = "";
    private String tipFee = "";
    /**
     * Records which entrance started the payment and the fee. prePayTips publishes this event with
     * TIP_EVALUATE and the chosen tip.
     */
    private BaseEventPublisher.OnEventListener<EndServiceTipPayEvent> mTipPaySourceListner
            = new BaseEventPublisher.OnEventListener<EndServiceTipPayEvent>() {
        @Override
        public void onEvent(String key, EndServiceTipPayEvent e) {
            if (e != null) {
                tipType = e.source;
                tipFee = e.tipFee;
            }
        }
    };

    private void resetFlag() {
        mHasSubmitFiveStar = false;
        mHasSubmitQuestion = false;
    }

    @Override
    public View getCustomViewWithData(JSONObject data, JSONObject extensions) {
        if (data == null) {
            return null;
        }

        // The payload is wrapped under a "data" key: the home path parses the whole wrapper as a
        // string into CommentOnPanel, while page 1010 parses only the inner object.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each new panel payload starts with no submissions recorded.
        resetFlag();
        if (mIsInHome) {
            mCommentData = new CommentOnPanel();
            mCommentData.parse(jsonObject.toString());
            mEvaluatedViewModel = mCommentData.evaluatedViewModel;
        } else if (mPageId == 1010) {
            mEvaluatedViewModel = new UnevaluatedViewModel();
            mEvaluatedViewModel.parse(jsonObject.optJSONObject("data"));
        }
        onServiceIsOrShowCard();

        if (mPageId == 1010 && !isQuestionEvaluateMode()) {
            hideEvaluateCard();
            return null;
        }

        mView.showUnevaluated(mEvaluatedViewModel);
        reportEntranceShow(null, false, 0);
        return mView.getView();
    }

    @Override
    public void onEvaluatedClicked(int score) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        if (score >= 0) {
            setEvaluateResult(score);
        }

        if (mHasSubmitQuestion) {
            goToEvaluate(score);
        } else if (isQuestionEvaluateMode()) {
            submitEvaluateQuestion(score);
        } else {
            goToEvaluate(score);
        }
    }

    // 是否显示问卷的判断
    protected boolean isQuestionEvaluateMode() {
        // A question is pending only if the model exists, has a questionID above 0 and has no
        // userReply yet. Once a reply is present, the card falls back to the star rating.
        return mEvaluatedViewModel != null
                && mEvaluatedViewModel.questionID > 0
                && TextUtils.isEmpty(mEvaluatedViewModel.userReply);
    }

    private void submitEvaluateQuestion(final int selectedIndex) {
        // A negative index means no option was chosen, so nothing is sent.
        if (selectedIndex < 0) {
            return;
        }
        int incentiveRate;
        String userReply;
        int nextMode = -1;
        CommonPopUp commonPopUp = null;

        // There are two data shapes. When questionCaller and questionOptions are set, the chosen
        // option gives the rate, text, next action type and popup. Otherwise the parallel arrays
        // are used, and nextMode stays -1, so no popup follows.
        if (mEvaluatedViewModel.questionCaller != null && mEvaluatedViewModel.questionOptions != null) {
            incentiveRate = mEvaluatedViewModel.questionOptions.get(selectedIndex).state;
            userReply = mEvaluatedViewModel.questionOptions.get(selectedIndex).text;
            nextMode = mEvaluatedViewModel.questionOptions.get(selectedIndex).type;
            commonPopUp = mEvaluatedViewModel.questionOptions.get(selectedIndex).popUp;
        } else if (mEvaluatedViewModel.answers != null && mEvaluatedViewModel.answers.length >= 2
                && mEvaluatedViewModel.answerState != null && mEvaluatedViewModel.answerState.length >= 2) {
            // Example: answers {"a","b"}, answerState {2,5}, index 1 gives incentiveRate 5 and
            // userReply "b"; an index past either array gives 0 or "".
            incentiveRate = selectedIndex < mEvaluatedViewModel.answerState.length
                    ? mEvaluatedViewModel.answerState[selectedIndex] : 0;
            userReply = selectedIndex < mEvaluatedViewModel.answers.length
                    ? mEvaluatedViewModel.answers[selectedIndex] : "";
        } else {
            return;
        }

        // The answered style is shown before the request, with a loading indicator over it until
        // the server replies.
        mEvaluatedViewModel.style = 1;
        showEvaluated(selectedIndex, mEvaluatedViewModel);
        reportEntranceShow("pas_ratecard_submit_ck", false, incentiveRate);
        mView.showLoading();

        // Final copies let the response listener read the option's action and popup.
        final int finalNextMode = nextMode;
        final CommonPopUp finalCommonPopUp = commonPopUp;
        CarRequest.commitEvaluateQuestionData(mContext, mEvaluatedViewModel.oid,
                mEvaluatedViewModel.questionID, incentiveRate, null, userReply,
                mEvaluatedViewModel.questionCaller, selectedIndex, new ResponseListener<CarEvaluateQuestionData>() {
            @Override
            public void onSuccess(CarEvaluateQuestionData response) {
                super.onSuccess(response);
                mView.hideLoading();
                mView.hideError();
                // Setting the flag here, and only on success, means a failed request leaves the
                // question pending, so the next click submits it again.
                mHasSubmitQuestion = true;
                mEvaluatedViewModel.style = 1;
                showEvaluated(selectedIndex, mEvaluatedViewModel);
                // An option whose action is POPUP and that carries a popup opens the help dialog;
                // any other case moves on to the next card state.
                if (finalNextMode == CommonPopUp.PopUpActionType.POPUP.type && finalCommonPopUp != null) {
                    showAskForHelp(finalCommonPopUp);
                } else {
                    showNextEvaluateTypeDelay();
                }
            }

            @Override
            public void onError(CarEvaluateQuestionData response) {
                super.onError(response);
                mView.hideLoading();
                mView.showError();
            }

            @Override
            public void onFail(CarEvaluateQuestionData response) {
                super.onFail(response);
                mView.hideLoading();
                mView.showError();
            }

            @Override
            public void onFinish(CarEvaluateQuestionData response) {
                super.onFinish(response);
            }
        });
    }

    private void goToEvaluate(int satisifiedColor) {
        // The evaluate popup gets the clicked score and, when the panel supplied one, the
        // CommentOnPanel.
        Bundle bundle = new Bundle();
        bundle.putInt("extras_unevaluated_satisfied", satisifiedColor);
        if (mCommentData != null) {
            bundle.putSerializable("extras_unevaluated_comment_data", mCommentData);
        }
        doPublish("event_show_popup_component", new ComponentWrap("evaluate", bundle));
    }

    public UnevaluatedViewModel getUnevaluatedViewModel() {
        return mEvaluatedViewModel;
    }

    public boolean isInHome() {
        return mIsInHome;
    }

    private void setEvaluateResult(int orderPoint) {
        // Creates the evaluate model when it is missing, so showNextEvaluateType can later read
        // evaluateScore from the order. Nothing happens when there is no order.
        CarOrder order = CarOrderHelper.getOrder();
        if (order == null) {
            return;
        }
        if (order.evaluateModel == null) {
            order.evaluateModel = new DTSDKEvaluateModel();
        }
        order.evaluateModel.evaluateScore = orderPoint;
    }

    public void showAskForHelp(final CommonPopUp commonPopUp) {
        // After 1000 ms the dialog is shown only if a host with a fragment manager is still
        // available; otherwise it is dropped.
        mView.getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getHost() == null || getHost().getFragmentManager() == null) {
                    return;
                }
                AskForHelpDialog dialog = new AskForHelpDialog();
                dialog.setPopUp(commonPopUp);
                dialog.show(getHost().getFragmentManager(), "ask_for_help_dialog");
            }
        }, 1000);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the help page continues the flow, whatever the result code.
        if (requestCode == ASK_FOR_HELP_REQUEST_CODE) {
            showNextEvaluateTypeDelay();
        }
    }

    /**
     * carTipInfo caches the last fetched tip info; order is assigned only in initData, so on the
     * other paths tip requests are skipped.
     */
    private CarTipInfo carTipInfo;
    private CarOrder order;

    /**
     * Filled only on the home path in getCustomViewWithData.
     */
    private CommentOnPanel mCommentData;

    /**
     * 请求小费信息并刷新小费区域的数据
     */
    private void loadThanksBobus(final CarOrder order) {
        // When dynamic config turns "tip" off for the product, checked with a default of true, no
        // request is made.
        if (!DynamicConfigManager.getInstance().checkConfigEnable(order.productid, "tip", true)) {
            return;
        }
        CarRequest.doGetTipInfo(mContext, order.oid, new ResponseListener<CarTipInfo>() {
            @Override
            public void onSuccess(CarTipInfo response) {
                super.onSuccess(response);
                // The response is cached before tracking so tipOmegaEventSend can check whether it
                // is paid.
                carTipInfo = response;
                tipOmegaEventSend();
                mView.refreshThanksTipData(response);
            }

            @Override
            public void onError(CarTipInfo response) {
                super.onError(response);
            }

            @Override
            public void onFail(CarTipInfo response) {
                super.onFail(response);
            }

            @Override
            public void onFinish(CarTipInfo response) {
                super.onFinish(response);
            }
        });
    }

    public void tipOmegaEventSend() {
        // The payment is reported only when the tip info says paid and a type was recorded. The
        // fields are cleared on every call, so each recorded payment is reported at most once.
        if (carTipInfo.isPay() && !tipType.isEmpty()) {
            if (tipType.equals(TIP_COMMON_EVALUATED)) {
                GlobalOmegaUtils.trackEvent("ibt_gp_starratecard_detail_paysuccess_bt", "fee", tipFee);
            }
            if (tipType.equals(TIP_EVALUATE)) {
                Map<String, Object> map = new HashMap<>();
                map.put("fee", tipFee);
                map.put("source", tipSource);
                GlobalOmegaUtils.trackEvent("ibt_gp_tipentrance_paysuccess_bt", map);
            }
        }

        tipSource = "";
        tipFee = "";
        tipType = "";
    }

    @Override
    public void prePayTips(final String tip) {
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        if (order == null) {
            return;
        }
        CarRequest.prePayTips(mContext, order.oid, tip, new ResponseListener<PrePayTipsModel>() {
            @Override
            public void onSuccess(PrePayTipsModel response) {
                super.onSuccess(response);
                if (response != null) {
                    gotoUniPay(response);
                    doPublish("event_endservice_tip_source", new EndServiceTipPayEvent(TIP_EVALUATE, tip));
                }
            }

            @Override
            public void onError(PrePayTipsModel response) {
                super.onError(response);
                showTipFailDialog();
            }

            @Override
            public void onFail(PrePayTipsModel response) {
                super.onFail(response);
                showTipFailDialog();
            }

            @Override
            public void onFinish(PrePayTipsModel response) {
                super.onFinish(response);
            }
        });
    }

    @Override
    public void tipPayClose(String source, String tipFeeClicked) {
        tipFee = tipFeeClicked;
        tipSource = source;
    }

    private void gotoUniPay(PrePayTipsModel model) {
        // The payment parameters are packed as a JSON string in "uni_pay_param", and the intent is
        // limited to this app's package. Exceptions from starting the activity are printed, not
        // thrown.
        try {
            Intent intent = new Intent();
            JsonObject json = new JsonObject();
            json.addProperty("sign", model.sign);
            json.addProperty("signType", model.signType);
            json.addProperty("bizContent", model.bizContent);
            intent.setPackage(mContext.getPackageName());
            intent.setAction("com.didi.global.unifiedPay.entrance");
            intent.putExtra("uni_pay_param", json.toString());
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTipFailDialog() {
        // Not cancelable, so the user must choose between paying again and cancelling.
        NormalDialogInfo mDialogInfo = new NormalDialogInfo(DIALOG_ID_TIP);
        mDialogInfo.setMessage(mContext.getResources().getString(R.string.global_evaluate_failed_add_tip));
        mDialogInfo.setPositiveText(mContext.getResources().getString(R.string.global_evaluate_pay_again));
        mDialogInfo.setNegativeText(mContext.getResources().getString(R.string.cancel));
        mDialogInfo.setCancelable(false);
        showDialog(mDialogInfo);
    }

    /**
     * TIP_COMMON_EVALUATED and TIP_EVALUATE are compared with tipType to pick which
     * payment-success event to send.
     */
    public static final String TIP_COMMON_EVALUATED = "tip_common_evaluated";
    public static final String TIP_EVALUATE = "tip_evaluate";
    private static final int DIALOG_ID_TIP = 100;
    /**
     * mHasSubmitFiveStar is set by mSuccessListener and mHasSubmitQuestion by a successful submit
     * or that listener's payload; resetFlag clears both.
     */
    private boolean mHasSubmitFiveStar;
    private boolean mHasSubmitQuestion;
    /**
     * The current card model, taken from the order in initData or from panel JSON;
     * isQuestionEvaluateMode reads it.
     */
    private UnevaluatedViewModel mEvaluatedViewModel;
    /**
     * Saved in initData when the order already has a score but a question is pending, so the score
     * can be shown once the question is answered.
     */
    private int evaluatedScore = 0;

    private void showTipInfo() {
        // Does nothing without an order. Otherwise it shows the cached tip info, or fetches it
        // when none is cached yet.
        if (order == null) {
            return;
        }
        if (carTipInfo != null) {
            mView.refreshThanksTipData(carTipInfo);
        }

        if (carTipInfo == null) {
            loadThanksBobus(order);
        }
    }
}
