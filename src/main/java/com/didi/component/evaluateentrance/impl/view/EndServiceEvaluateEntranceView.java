/*
 * Hosts the evaluation entrance shown after a trip ends, inside a white FrameLayout with 16dp top
 * padding, and forwards display calls to an inner evaluation widget. notifyTheParentSIDArrived
 * picks that widget and replaces whatever the root held before. It builds a QuestionEvaluatedView
 * when the model carries a question the user has not yet answered, and a FiveStarEvaluatedView
 * otherwise. The presenter is kept here so each newly built widget gets it, whether setPresenter
 * or notifyTheParentSIDArrived runs first. The showUnevaluated and showEvaluated(int) calls need
 * the widget to exist, so notifyTheParentSIDArrived must run before them. Until then the loading,
 * error and dialog-closed calls are skipped.
 */
package com.didi.component.evaluateentrance.impl.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.component.common.util.UIUtils;
import com.didi.component.core.ComponentParams;
import com.didi.component.evaluateentrance.AbsEvaluateEntrancePresenter;
import com.didi.component.evaluateentrance.IEvaluatedView;
import com.didi.component.evaluateentrance.impl.view.widget.FiveStarEvaluatedView;
import com.didi.component.evaluateentrance.impl.view.widget.QuestionEvaluatedView;
import com.didi.travel.psnger.model.UnevaluatedViewModel;
import com.didi.travel.psnger.model.response.CarTipInfo;

public class EndServiceEvaluateEntranceView implements IEvaluatedView {
    private Activity mContext;
    private AbsEvaluateEntrancePresenter mPresenter;

    private FrameLayout mRootView;
    private IEvaluatedView mEvaluatedView;
    private ViewGroup mContainer;


    public EndServiceEvaluateEntranceView(ComponentParams params, ViewGroup container) {
        this.mContext = params.getActivity();
        mContainer = container;
        mRootView = new FrameLayout(mContext);
        // dip2pxInt converts 16dp to pixels for the current screen density, so the gap above the
        // widget scales with the screen.
        mRootView.setPadding(0, UIUtils.dip2pxInt(mContext, 16), 0, 0);
        mRootView.setBackgroundColor(Color.WHITE);
    }


    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsEvaluateEntrancePresenter presenter) {
        mPresenter = presenter;
        // The widget already exists if setPresenter runs after notifyTheParentSIDArrived, so the
        // new presenter is passed on to keep its click callbacks pointing at it.
        if (mEvaluatedView != null) {
            mEvaluatedView.setPresenter(mPresenter);
        }
    }

    @Override
    public void showUnevaluated(UnevaluatedViewModel unevaluatedViewModel) {
        mEvaluatedView.showUnevaluated(unevaluatedViewModel);
    }

    @Override
    public void showUnevaluated() {
        mEvaluatedView.showUnevaluated();
    }

    @Override
    public void showEvaluated(int starReviewLevel) {
        mEvaluatedView.showEvaluated(starReviewLevel);
    }

    @Override
    public void showEvaluated(int starReviewLevel, UnevaluatedViewModel questionViewModel) {
        // do nothing
    }

    @Override
    public void notifyTheParentSIDArrived(String orderId,  UnevaluatedViewModel unevaluatedViewModel) {
        // The question widget is chosen only when questionBody is non-empty and userReply is
        // empty. For example, a null model, an empty question or an already answered question each
        // fall through to the five-star widget.
        if (unevaluatedViewModel != null && !TextUtils.isEmpty(unevaluatedViewModel.questionBody) && TextUtils.isEmpty(unevaluatedViewModel.userReply)) {
            mEvaluatedView = new QuestionEvaluatedView(mContext, mRootView);
            // Clearing the root before adding means only one widget is shown when this runs again.
            mRootView.removeAllViews();
            mRootView.addView(mEvaluatedView.getView());
            // A freshly built widget holds no presenter, so the stored one is passed here; if it
            // is still null, a later setPresenter call supplies it.
            mEvaluatedView.setPresenter(mPresenter);
        } else {
            mEvaluatedView = new FiveStarEvaluatedView(mContext, mRootView);
            mRootView.removeAllViews();
            mRootView.addView(mEvaluatedView.getView());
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
        // EndServiceEvaluateEntranceView not has thanks module
    }

    @Override
    public void refreshThanksTipData(CarTipInfo tipInfo) {
        // EndServiceEvaluateEntranceView not has thanks module
    }



}
