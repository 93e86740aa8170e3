/*
 * Supplies the evaluation entry view shown in the home XPanel. The panel host passes JSON to
 * getCustomViewWithData, which parses it into CommentOnPanel, keeps its view model, renders the
 * unevaluated state and reports a parent SID. A click goes one of two ways. In question mode it
 * submits the chosen answer straight away; otherwise it publishes a popup request for the full
 * evaluation screen. A successful submission shows the evaluated state, then 1 s later publishes
 * "evaluate_submit_success" and hides the "evaluate" popup. The "evaluate_shown" subscription
 * lasts only from onBackHome to onLeaveHome.
 */
package com.didi.component.evaluateentrance.impl.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.component.business.xpanel.sdk.IGlobalXPanelAdapter;
import com.didi.component.business.xpanel.sdk.IGlobalXPanelControllerInflater;
import com.didi.component.business.xpanel.sdk.controllers.IXPanelAgentController;
import com.didi.component.common.base.ComponentWrap;
import com.didi.component.common.net.CarRequest;
import com.didi.component.config.BusinessRegistry;
import com.didi.component.core.ComponentParams;
import com.didi.component.evaluateentrance.AbsEvaluateEntrancePresenter;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.Utils;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.model.UnevaluatedViewModel;
import com.didi.travel.psnger.model.response.CarEvaluateQuestionData;
import com.didi.travel.psnger.model.response.CommentOnPanel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页XPanel评价入口的CarComponent
 */
public class HomeEvaluateEntrancePresenter extends AbsEvaluateEntrancePresenter implements IGlobalXPanelAdapter, IGlobalXPanelControllerInflater<IXPanelAgentController> {

    private IXPanelAgentController mXPanelController;
    /**
     * Both fields are set only by getCustomViewWithData; until then a click is not in question
     * mode and opens the evaluation screen without comment data.
     */
    private CommentOnPanel mCommentData;
    private UnevaluatedViewModel mEvaluatedViewModel;

    public HomeEvaluateEntrancePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
    }

    @Override
    protected void onBackHome(Bundle bundle) {
        super.onBackHome(bundle);
        // The subscription is tied to being on the home page and is dropped again in onLeaveHome.
        subscribe("evaluate_shown", mEvaluateShownListener);
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        unsubscribe("evaluate_shown", mEvaluateShownListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    @Override
    public void inflateController(IXPanelAgentController controller) {
        mXPanelController = controller;
    }

    @Override
    public View getCustomViewWithData(JSONObject globalData, JSONObject homeNoticeData) {
        // Null global data returns no view and leaves the stored comment data unchanged.
        if (globalData == null) {
            return null;
        }
        // The panel data is parsed wrapped under a "data" key; a JSONException is only printed and
        // parsing still runs.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("data", globalData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mCommentData = new CommentOnPanel();
        mCommentData.parse(jsonObject.toString());
        mEvaluatedViewModel = mCommentData.evaluatedViewModel;
        showUnevaluated(mEvaluatedViewModel);

        // Without order info, the SID "global_common" is reported in place of one derived from the
        // product id.
        if (mCommentData.orderInfo != null) {
            String parentSid = BusinessRegistry.bid2ParentSid(mCommentData.orderInfo.productId);
            mView.notifyTheParentSIDArrived(parentSid, mEvaluatedViewModel);
        } else {
            mView.notifyTheParentSIDArrived("global_common", mEvaluatedViewModel);
        }
        return mView.getView();
    }

    /**
     * 跳转到"评价界面"
     */
    private void goToEvaluate(int score) {
        Bundle bundle = new Bundle();
        bundle.putInt("extras_unevaluated_satisfied", score);
        // The score is always passed on, while the comment data is attached only after panel data
        // has arrived.
        if (mCommentData != null) {
            bundle.putSerializable("extras_unevaluated_comment_data", mCommentData);
        }
        doPublish("event_show_popup_component",
                new ComponentWrap("evaluate", bundle));
    }

    @Override
    public void onEvaluatedClicked(int score) {

        if (Utils.isFastDoubleClick()) {
            return;
        }
        // Question mode takes priority: the tap submits an answer and no evaluation screen is
        // opened.
        if (isQuestionEvaluateMode()) {
            submitEvaluateQuestion(score);
            return;
        }
        goToEvaluate(score);
    }

    /**
     * 判断一键评语状态。
     * 如果同时满足两个条件：
     * 1.questionid有数据
     * 2.userreply没有数据
     * 就是一键评语的模式，否则就是普通评语模式
     *
     * @return
     */
    protected boolean isQuestionEvaluateMode() {
        // For example, questionID 7 with an empty userReply is question mode; questionID 0 or any
        // reply means normal mode.
        return mEvaluatedViewModel != null && mEvaluatedViewModel.questionID > 0
                && TextUtils.isEmpty(mEvaluatedViewModel.userReply);
    }

    /**
     * 一键评语情况下，选择标签并提交
     *
     * @param index
     */
    private void submitEvaluateQuestion(final int index) {
        if (mEvaluatedViewModel == null) {
            return;
        }
        int answerStatus;
        String answerText;

        // A negative index returns before any request is sent.
        if (index < 0) {
            return;
        }

        // 协议通过questionCaller返回答案选项
        if (mEvaluatedViewModel.questionCaller != null && mEvaluatedViewModel.questionOptions != null) {
            answerStatus = mEvaluatedViewModel.questionOptions.get(index).state;
            answerText = mEvaluatedViewModel.questionOptions.get(index).text;
        } else {
            if (mEvaluatedViewModel.answers == null || mEvaluatedViewModel.answers.length < 2 || mEvaluatedViewModel
                    .answerState == null || mEvaluatedViewModel.answerState.length < 2) {
                return;
            }
            // An index past an array's end gives state 0 and empty text; for example, index 2 with
            // two entries sends 0 and "".
            answerStatus = index < mEvaluatedViewModel.answerState.length ? mEvaluatedViewModel.answerState[index] : 0;
            answerText = index < mEvaluatedViewModel.answers.length ? mEvaluatedViewModel.answers[index] : "";
        }
        // A fresh close runnable is made for each submission, and closeEvaluateQuestionView posts
        // it after success.
        mCloseEvaluateRunnable = new CloseEvaluateXPenal();

        // 显示loading框表示正在等待服务器返回数据
        mView.showLoading();
        CarRequest.commitEvaluateQuestionData(mContext,
                mEvaluatedViewModel.oid,
                mEvaluatedViewModel.questionID, answerStatus, null, answerText, mEvaluatedViewModel.questionCaller, index,
                new ResponseListener<CarEvaluateQuestionData>() {
                    @Override
                    public void onSuccess(CarEvaluateQuestionData data) {
                        super.onSuccess(data);
                        mView.hideLoading();
                        mView.hideError();
                        // 成功显示评价xpanel标签
                        showEvaluated(index, mEvaluatedViewModel);
                        // 延迟1s钟后关闭评价xpanel
                        closeEvaluateQuestionView();
                    }

                    @Override
                    public void onError(CarEvaluateQuestionData data) {
                        super.onError(data);
                        mView.hideLoading();
                        // Error and failure both show the error view, and onFinish hides loading
                        // again whatever the outcome.
                        mView.showError();
                    }

                    @Override
                    public void onFail(CarEvaluateQuestionData data) {
                        super.onFail(data);
                        mView.hideLoading();
                        mView.showError();
                    }

                    @Override
                    public void onFinish(CarEvaluateQuestionData data) {
                        super.onFinish(data);
                        mView.hideLoading();
                    }
                });
    }

    // 延迟1s钟后关闭评价xpanel
    private Runnable mCloseEvaluateRunnable;

    private void closeEvaluateQuestionView() {
        UiThreadHandler.postDelayed(mCloseEvaluateRunnable, 1000);
    }

    private class CloseEvaluateXPenal implements Runnable {

        @Override
        public void run() {
            // "evaluate_submit_success" is the event that EndServiceEvaluateEntrancePresenter
            // listens to in order to re-run its init; the "evaluate" popup is hidden after it.
            doPublish("evaluate_submit_success");
            doPublish("event_hide_popup_component", "evaluate");
        }
    }

    @Override
    public void prePayTips(String subtitle) {

    }

    @Override
    public void tipPayClose(String url, String webVersion) {

    }
}
