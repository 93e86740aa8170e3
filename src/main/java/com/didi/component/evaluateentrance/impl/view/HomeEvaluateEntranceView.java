/*
 * Shows the evaluation entrance on the home screen as a template card inside a full-width
 * FrameLayout, with an evaluation widget placed in the card's large extension area.
 * showUnevaluated(model) builds or reuses the card and fills its title and content text.
 * notifyTheParentSIDArrived then builds a QuestionEvaluatedView or FiveStarEvaluatedView into the
 * card's extension container, so the card must exist first. Later display calls are forwarded to
 * that widget, and the presenter held here is handed to whichever widget is current.
 */
package com.didi.component.evaluateentrance.impl.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.component.common.view.card.GlobalTemplateCardModel;
import com.didi.component.common.view.card.GlobalTemplateCardView;
import com.didi.component.evaluateentrance.AbsEvaluateEntrancePresenter;
import com.didi.component.evaluateentrance.IEvaluatedView;
import com.didi.component.evaluateentrance.impl.view.widget.FiveStarEvaluatedView;
import com.didi.component.evaluateentrance.impl.view.widget.QuestionEvaluatedView;
import com.didi.travel.psnger.model.UnevaluatedViewModel;
import com.didi.travel.psnger.model.response.CarTipInfo;

public class HomeEvaluateEntranceView implements IEvaluatedView {
    private Activity mContext;
    private AbsEvaluateEntrancePresenter mPresenter;

    private ViewGroup mRootView;
    private GlobalTemplateCardView mCardView;
    private IEvaluatedView mEvaluatedView;


    public HomeEvaluateEntranceView(Activity context, ViewGroup container) {
        this.mContext = context;
        mRootView = new FrameLayout(context);
        // MATCH_PARENT width with WRAP_CONTENT height lets the card span its container while the
        // height follows the card's content.
        mRootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setPresenter(AbsEvaluateEntrancePresenter presenter) {
        mPresenter = presenter;
        if (mEvaluatedView != null) {
            mEvaluatedView.setPresenter(mPresenter);
        }
    }

    @Override
    public View getView() {
        return mRootView;
    }


    @Override
    public void showUnevaluated(UnevaluatedViewModel unevaluatedViewModel) {
        // A null model leaves the card as it was, or absent if it was never built.
        if (unevaluatedViewModel == null) {
            return;
        }


        String title = unevaluatedViewModel.title;
        String content = unevaluatedViewModel.content;
        // An open question (non-empty questionBody, empty userReply) replaces the content text.
        // For example, content "A" with questionBody "B" and no reply shows "B", while the same
        // model with a reply shows "A".
        if (!TextUtils.isEmpty(unevaluatedViewModel.questionBody) && TextUtils.isEmpty(unevaluatedViewModel.userReply)) {
            content = unevaluatedViewModel.questionBody;
        }

        GlobalTemplateCardModel bindModel = new GlobalTemplateCardModel();
        bindModel.textAreaModel = new GlobalTemplateCardModel.TextAreaModel(title, null, content);

        // The card is created and attached only once; later calls just rebind data, so repeated
        // calls do not stack cards in the root.
        if (mCardView == null) {
            mCardView = new GlobalTemplateCardView(mContext);
            mRootView.addView(mCardView);
        }
        mCardView.setData(bindModel);
    }

    @Override
    public void showUnevaluated() {
        // Like both showEvaluated forms below, this forwards to the widget built by
        // notifyTheParentSIDArrived and needs that call to have run first.
        mEvaluatedView.showUnevaluated();
    }

    @Override
    public void showEvaluated(int starReviewLevel) {
        mEvaluatedView.showEvaluated(starReviewLevel);
    }

    @Override
    public void showEvaluated(int starReviewLevel, UnevaluatedViewModel questionViewModel) {
        // This two-argument form is forwarded, so a question widget can show the chosen answer;
        // the five-star widget ignores it.
        mEvaluatedView.showEvaluated(starReviewLevel, questionViewModel);
    }


    @Override
    public void notifyTheParentSIDArrived(String orderId, UnevaluatedViewModel unevaluatedViewModel) {

        // Same rule as in showUnevaluated: an open question gives QuestionEvaluatedView and
        // anything else gives FiveStarEvaluatedView. mCardView must already be set by a
        // showUnevaluated call with a non-null model.
        if (unevaluatedViewModel != null && !TextUtils.isEmpty(unevaluatedViewModel.questionBody) && TextUtils.isEmpty(unevaluatedViewModel.userReply)) {
            mEvaluatedView = new QuestionEvaluatedView(mContext, mCardView.getBigExtendsContainer());
            // The widget is inflated against the card's extension container and then registered
            // with the card through setBigExtendsViewModel.
            mCardView.setBigExtendsViewModel(new GlobalTemplateCardModel.ExtendsViewModel(mEvaluatedView.getView(), null));
            mEvaluatedView.setPresenter(mPresenter);
        } else {
            mEvaluatedView = new FiveStarEvaluatedView(mContext, mCardView.getBigExtendsContainer());
            mCardView.setBigExtendsViewModel(new GlobalTemplateCardModel.ExtendsViewModel(mEvaluatedView.getView(), null));
            mEvaluatedView.setPresenter(mPresenter);
        }


    }

    @Override
    public void onEvaluateDialogClosed() {
        if (mEvaluatedView != null) {
            mEvaluatedView.onEvaluateDialogClosed();
        }
    }

    @Override
    public void showLoading() {
        if (mEvaluatedView != null) {
            mEvaluatedView.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (mEvaluatedView != null) {
            mEvaluatedView.hideLoading();
        }
    }

    @Override
    public void showError() {
        if (mEvaluatedView != null) {
            mEvaluatedView.showError();
        }
    }

    @Override
    public void hideError() {
        if (mEvaluatedView != null) {
            mEvaluatedView.hideError();
        }
    }

    @Override
    public void setUnevaluatedViewModel(UnevaluatedViewModel unevaluatedViewModel) {
        // HomeEvaluateEntranceView not has thanks module
    }

    @Override
    public void refreshThanksTipData(CarTipInfo tipInfo) {
        // HomeEvaluateEntranceView not has thanks module
    }

    private boolean assertActivityDestoryed() {
        return mContext.isDestroyed();
    }


}
