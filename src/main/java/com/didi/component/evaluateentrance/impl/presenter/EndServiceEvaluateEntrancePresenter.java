/*
 * Drives the evaluation entry shown once a trip has ended, working from the order held by
 * CarOrderHelper. onAdd subscribes one listener to "evaluate_submit_success" and "go_to_evaluate"
 * and calls init, which each of those events runs again. init picks the evaluated or unevaluated
 * display and, for some order states, fetches question data. When the fetch succeeds and the
 * question is still unanswered, a runnable is posted to publish a question popup 2 s later.
 * onRemove drops both subscriptions and cancels that pending runnable.
 */
package com.didi.component.evaluateentrance.impl.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.common.base.ComponentWrap;
import com.didi.component.common.net.CarRequest;
import com.didi.component.common.util.GLog;
import com.didi.component.config.BusinessRegistry;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.evaluateentrance.AbsEvaluateEntrancePresenter;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.Utils;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.core.model.response.DTSDKEvaluateModel;
import com.didi.travel.psnger.model.response.CarEvaluateQuestionData;
import com.didi.travel.psnger.model.response.CarOrder;

/**
 * 行程结束界面的CarComponent
 */
public class EndServiceEvaluateEntrancePresenter extends AbsEvaluateEntrancePresenter {

    private Bundle mBundle;

    /**
     * One listener serves both events, so a submitted or requested evaluation redraws the entry
     * from the current order.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent nullEvent) {
            init();
        }
    };

    public EndServiceEvaluateEntrancePresenter(ComponentParams params) {
        super(params);
         mBundle = params.extras;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("evaluate_submit_success", mEventListener);
        subscribe("go_to_evaluate", mEventListener);
        // init runs after subscribing, so the first render and any later event both go through the
        // same path.
        init();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("evaluate_submit_success", mEventListener);
        unsubscribe("go_to_evaluate", mEventListener);
        // Cancelling the shared runnable means a question popup still inside its 2 s delay is not
        // published after removal.
        UiThreadHandler.removeCallbacks(mShowEvaluatequestionRunnable);
    }

    private void init() {
        CarOrder order = CarOrderHelper.getOrder();
        if (order == null) {
            // With no order there is nothing to evaluate, so the entry is hidden and no parent SID
            // or question request follows.
            mView.getView().setVisibility(View.GONE);
            return;
        }

        String parentSid = BusinessRegistry.bid2ParentSid(order.productid);
        mView.notifyTheParentSIDArrived(parentSid, null);

        // Only evaluateMark 1 counts as evaluated; a null model or any other mark shows the
        // unevaluated state.
        if (order.evaluateModel != null && order.evaluateModel.evaluateMark == 1) {
            GLog.i("BaseCarEvaluateEntrancePresenter has evaluated");
            showEvaluated(order.evaluateModel.evaluateScore);
        } else {
            GLog.i("BaseCarEvaluateEntrancePresenter not evaluate");
            showUnevaluated();
        }

        // Question data is requested only for status 3 with a substatus other than 2001; status 3
        // with substatus 2001 skips the request.
        if (order.status == 3 && order.substatus != 2001) {
            loadEvaluateQuestionData();
        }
    }

    /**
     * 记录评价结果
     */
    private void setEvaluateResult(int score) {
        CarOrder order = CarOrderHelper.getOrder();
        if (order == null) {
            return;
        }

        // A missing model is created so the score can be kept on the shared order object; with no
        // order nothing is recorded.
        if (order.evaluateModel == null) {
            order.evaluateModel = new DTSDKEvaluateModel();
        }
        order.evaluateModel.evaluateScore = score;
    }

    @Override
    public void onEvaluatedClicked(int score) {
        // Repeated taps within the fast double click window are ignored, so only one popup request
        // is published.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        // A negative score skips recording but the "evaluate" popup is still requested.
        if (score >= 0) {
            setEvaluateResult(score);
        }

        doPublish("event_show_popup_component",
                new ComponentWrap("evaluate"));
    }

    // 评价标签相关逻辑
    private CarEvaluateQuestionData mCarEvaluateQuestionData;
    /**
     * Keeping a single runnable instance lets onRemove cancel exactly what
     * showEvaluateQuestionView posted.
     */
    private Runnable mShowEvaluatequestionRunnable = new ShowEvaluateQuestionDialog();

    /**
     * 拉去评价标签的数据
     */
    private void loadEvaluateQuestionData() {
        final CarOrder order = CarOrderHelper.getOrder();
        if (order == null) {
            return;
        }
        // Loading is hidden in onFinish rather than in each outcome callback.
        showLoading();
        CarRequest.getEvaluateQuestionData(mContext, order.getOid(), new ResponseListener<CarEvaluateQuestionData>() {
            @Override
            public void onSuccess(CarEvaluateQuestionData data) {
                super.onSuccess(data);
                // The data is stored before the check because the delayed runnable reads this
                // field when it runs; the mRemoved check stops scheduling a popup for a removed
                // presenter.
                mCarEvaluateQuestionData = data;

                if (!mRemoved && isEvaluateQuestionMode(data)) {
                    showEvaluateQuestionView();
                }
            }

            @Override
            public void onError(CarEvaluateQuestionData data) {
                super.onError(data);
            }

            @Override
            public void onFail(CarEvaluateQuestionData data) {
                super.onFail(data);
            }

            @Override
            public void onFinish(CarEvaluateQuestionData data) {
                super.onFinish(data);
                hideLoading();
            }
        });
    }

    /**
     * 拉去评价标签数据成功，判断如果满足：
     * 1.question_id有数据
     * 2.user_reply没有数据
     *
     * @param data
     * @return
     */
    private boolean isEvaluateQuestionMode(CarEvaluateQuestionData data) {
        // For example, question_id 5 with an empty user_reply qualifies, while question_id 0 or
        // any non-empty reply does not.
        return data != null && data.question_id > 0 && TextUtils.isEmpty(data.user_reply);
    }

    /**
     * 展示标签选项
     */
    private void showEvaluateQuestionView() {
        // 2s钟后显示
        UiThreadHandler.postDelayed(mShowEvaluatequestionRunnable, 2000);
    }

    private class ShowEvaluateQuestionDialog implements Runnable {

        @Override
        public void run() {
            Bundle bundle = new Bundle();
            // The field is read when the runnable fires, so it carries the most recent fetched
            // data.
            bundle.putSerializable("extra_end_service_evaluate_question_data", mCarEvaluateQuestionData);
            doPublish("event_show_popup_component", new ComponentWrap("evaluate_question", bundle));
        }
    }

    @Override
    public void prePayTips(String subtitle) {

    }

    @Override
    public void tipPayClose(String url, String webVersion) {

    }

}
