/*
 * Shows a two-answer question, positive and negative, and reports the user's pick to the presenter
 * as an answer index. Clicks on the answer views send 0 or 1, and a click on the shown answer
 * sends -1. A click on the error view hides it and resends the last index kept in mSelectIndex.
 * showEvaluated(index, model) swaps the answer views for one view showing the chosen answer's icon
 * and text. The loading methods add a loading container on top of the loading handling inherited
 * from XPanelLoadingWrapper. The view is either passed in ready-built or inflated from the
 * question layout, and both paths bind the same child views.
 */
package com.didi.component.evaluateentrance.impl.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.common.loading.XPanelLoadingWrapper;
import com.didi.component.common.view.DotLoadingView;
import com.didi.component.common.view.TextImageView;
import com.didi.component.evaluateentrance.AbsEvaluateEntrancePresenter;
import com.didi.component.evaluateentrance.IEvaluatedView;
import com.didi.travel.psnger.model.UnevaluatedViewModel;
import com.didi.travel.psnger.model.response.CarTipInfo;
import com.quavaro.R;

public class QuestionEvaluatedView extends XPanelLoadingWrapper implements View.OnClickListener, IEvaluatedView {
    // drawable resources for the positive (0) and negative (1) answer
    private static final int[] EVALUATED_ICONS = {
            2131232526,
            2131232524
    };

    private View mRootView;

    private View mPosView;
    private View mNegView;
    private View mEvaluatedView;
    private View mErrorView;
    private TextImageView mEvaluatedIconView;
    private DotLoadingView mLoadingView;
    private View mLoadingContainer;


    private Context mContext;
    private AbsEvaluateEntrancePresenter mPresenter;
    private int mSelectIndex;

    /**
     * Takes a view that is already built, which must contain the same child ids as the question
     * layout.
     */
    public QuestionEvaluatedView(View view) {
        mContext = view.getContext();
        mRootView = view;
        initData();
    }


    public QuestionEvaluatedView(Context context, ViewGroup container) {
        mContext = context;
        // Inflated with attachToRoot false; the host adds getView() to its own container.
        mRootView = LayoutInflater.from(context).inflate(R.layout.global_entrance_evaluate_question_layout, container, false);
        initData();
    }

    /**
     * A missing pos, neg, evaluated or error view makes the setOnClickListener calls below throw
     * NullPointerException.
     */
    private void initData() {
        mPosView = mRootView.findViewById(R.id.rl_global_evaluate_pos_layout);
        mNegView = mRootView.findViewById(R.id.rl_global_evaluate_neg_layout);
        mEvaluatedView = mRootView.findViewById(R.id.rl_global_evaluated_layout);
        mEvaluatedIconView = (TextImageView) mRootView.findViewById(R.id.iv_global_evaluated_button);
        mErrorView = mRootView.findViewById(R.id.global_evaluate_question_error_layout);
        mLoadingView = (DotLoadingView) mRootView.findViewById(R.id.global_evaluate_question_loading);
        mLoadingContainer = mRootView.findViewById(R.id.global_evaluate_question_loading_container);
        mPosView.setOnClickListener(this);
        mNegView.setOnClickListener(this);
        mEvaluatedView.setOnClickListener(this);
        mErrorView.setOnClickListener(this);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsEvaluateEntrancePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showUnevaluated() {
        // This only restores the answer views; an error view left visible by showError stays until
        // hideError runs.
        mPosView.setVisibility(View.VISIBLE);
        mNegView.setVisibility(View.VISIBLE);
        mEvaluatedView.setVisibility(View.GONE);
    }

    @Override
    public void showEvaluated(int starReviewLevel) {
        // do nothing
    }

    @Override
    public void showEvaluated(int questionIndex, UnevaluatedViewModel questionViewModel) {

        // Only indexes 0 and 1 are shown, matching the two icons. For example, -1 from a click on
        // the shown answer leaves the view unchanged.
        if (questionIndex < 0 || questionIndex >= 2) {
            return;
        }
        // The model must supply at least two answers so that answers[questionIndex] is in range
        // for either index.
        if (questionViewModel == null || questionViewModel.answers == null || questionViewModel.answers.length < 2) {
            return;
        }

        mPosView.setVisibility(View.GONE);
        mNegView.setVisibility(View.GONE);
        mEvaluatedView.setVisibility(View.VISIBLE);

        // The chosen icon goes at the left of the text, and setDrawablesSize is called after both
        // the drawable and the text are set.
        mEvaluatedIconView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(EVALUATED_ICONS[questionIndex]), null, null, null);
        mEvaluatedIconView.setText(questionViewModel.answers[questionIndex]);
        mEvaluatedIconView.setDrawablesSize();
    }

    @Override
    public void showLoading() {
        // The inherited loading behaviour runs first, then this view's own loading container is
        // shown.
        super.showLoading();
        mLoadingContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        mLoadingContainer.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        // Both answers are hidden so the error view takes their place; hideError does not bring
        // them back.
        mPosView.setVisibility(View.GONE);
        mNegView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }


    @Override
    public void hideError() {
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        AutoTrackHelper.trackViewOnClick(v);
        int id = v.getId();
        if (id == R.id.rl_global_evaluate_pos_layout) {
            // Each answer click stores its index before reporting it, so a later retry from the
            // error view can resend it.
            mSelectIndex = 0;
            mPresenter.onEvaluatedClicked(mSelectIndex);
        } else if (id == R.id.rl_global_evaluate_neg_layout) {
            mSelectIndex = 1;
            mPresenter.onEvaluatedClicked(mSelectIndex);
        } else if (id == R.id.rl_global_evaluated_layout) {
            // -1 is sent for a click on the already chosen answer and is also stored, so a retry
            // after that resends -1.
            mSelectIndex = -1;
            mPresenter.onEvaluatedClicked(mSelectIndex);
        } else if (id == R.id.global_evaluate_question_error_layout) {
            // mSelectIndex starts at 0, so a retry before any click reports the positive answer.
            hideError();
            mPresenter.onEvaluatedClicked(mSelectIndex);
        }
    }

    @Override
    public void notifyTheParentSIDArrived(String orderId, UnevaluatedViewModel unevaluatedViewModel) {
        // do nothing
    }

    @Override
    public void onEvaluateDialogClosed() {
        // do nothing
    }

    @Override
    public void setUnevaluatedViewModel(UnevaluatedViewModel unevaluatedViewModel) {
        // QuestionEvaluatedView not has thanks module
    }

    @Override
    public void refreshThanksTipData(CarTipInfo tipInfo) {
        // QuestionEvaluatedView not has thanks module
    }

    @Override
    public void showUnevaluated(UnevaluatedViewModel unevaluatedViewModel) {
        //do nothing
    }
}
