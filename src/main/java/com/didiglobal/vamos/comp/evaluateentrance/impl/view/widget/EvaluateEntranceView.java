/*
 * Hosts one evaluation widget inside a root frame and forwards calls to it. The root frame exists
 * from construction so it can be attached at once, while the entrance layout is inflated lazily on
 * the first populated show call. Each of the three populated show calls builds a fresh child by
 * type (1 for question evaluation, 2 for stars, completed or pending), hands it the stored
 * presenter, swaps it into the container and repeats the call on it. Loading and error calls go to
 * the most recently built child, so setPresenter and a show call should come before them.
 */
package com.didiglobal.vamos.comp.evaluateentrance.impl.view.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didiglobal.oasis.business.request.model.evaluate.UnevaluatedViewModel;
import com.didiglobal.oasis.common.loading.XPanelLoadingWrapper;
import com.didiglobal.vamos.comp.evaluateentrance.data.model.VasQuestionEvaluateModel;
import com.didiglobal.vamos.comp.evaluateentrance.presenter.AbsEvaluateEntrancePresenter;
import com.didiglobal.vamos.comp.evaluateentrance.view.IEvaluatedView;
import com.quavaro.R;

public class EvaluateEntranceView extends XPanelLoadingWrapper implements IEvaluatedView {
    private FrameLayout mContainer;
    private TextView mTagView;
    private IEvaluatedView mEvaluateView;
    private View mLoadingContainer;
    private Context mContext;
    private AbsEvaluateEntrancePresenter mPresenter;
    /**
     * Child widget built by the latest show call; null before the first one or after an unknown
     * type in showUnevaluated.
     */
    private IEvaluatedView mRealEvaluatedView;
    private ViewGroup mRootView;
    /**
     * Guards initView so the entrance layout is inflated and added to the root only once.
     */
    private boolean mIsInit = false;
    private boolean mIsHome;


    public EvaluateEntranceView(Context context, boolean isHome) {
        mContext = context;
        mIsHome = isHome;
        // Root is created here rather than in initView so getView has something to return before
        // any content exists.
        mRootView = new FrameLayout(mContext);
        mRootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setUnevaluatedViewModel(UnevaluatedViewModel model) {

    }

    @Override
    public void showUnevaluated(int type) {

    }

    private void initView() {
        if (!mIsInit) {
            mIsInit = true;
            // Inflated without a parent and added by hand below, so the XML root's layout params
            // are not applied against the root frame.
            View root = LayoutInflater.from(mContext).inflate(R.layout.vas_new_evaluate_entrance_layout, null, false);
            mContainer = root.findViewById(R.id.global_new_evaluate_entrance_container);
            mTagView = root.findViewById(R.id.global_evaluate_tag);
            mLoadingContainer = root.findViewById(R.id.global_evaluate_question_loading_container);
            mRootView.addView(root);
        }
    }

    @Override
    public void showEvaluated(int evaluateType, int score) {
        initView();

        // 2：五星评价，1：问题评价
        if (evaluateType == 2) {
            mTagView.setVisibility(View.GONE);
            // The cast requires the constructor's context to be an Activity whenever type 2 is
            // shown.
            mRealEvaluatedView = new FiveStarEvaluateCompleteView((Activity) mContext, mContainer);
        } else if (evaluateType == 1) {
            mRealEvaluatedView = new QuestionEvaluatedView(mContext);
        }

        // The presenter is passed before the child is shown, so setPresenter on this view must
        // come first for the child to receive it.
        mRealEvaluatedView.setPresenter(mPresenter);
        // Clearing first keeps exactly one child in the container across repeated show calls.
        mContainer.removeAllViews();
        mContainer.addView(mRealEvaluatedView.getView());
        mRealEvaluatedView.showEvaluated(evaluateType, score);
    }

    @Override
    public void showEvaluated(int type, int score, UnevaluatedViewModel model) {
        initView();

        // Same type split as the two-argument overload; only the final call also passes the cached
        // model through.
        if (type == 2) {
            mTagView.setVisibility(View.GONE);
            mRealEvaluatedView = new FiveStarEvaluateCompleteView((Activity) mContext, mContainer);
        } else if (type == 1) {
            mRealEvaluatedView = new QuestionEvaluatedView(mContext);
        }

        mRealEvaluatedView.setPresenter(mPresenter);
        mContainer.removeAllViews();
        mContainer.addView(mRealEvaluatedView.getView());
        mRealEvaluatedView.showEvaluated(type, score, model);
    }

    @Override
    public void showUnevaluated(int evaluateType, VasQuestionEvaluateModel questionModel, UnevaluatedViewModel unevaluatedCacheModel) {
        initView();
        generateRealEvaluateView(evaluateType, questionModel, unevaluatedCacheModel);
    }

    private void generateRealEvaluateView(final int evaluateType, final VasQuestionEvaluateModel questionModel, UnevaluatedViewModel unevaluatedCacheModel) {
        if (evaluateType == 1) {
            mRealEvaluatedView = new QuestionEvaluatedView(mContext);
        } else if (evaluateType == 2) {
            // Type 2 here is the interactive rating widget, unlike the completed widget the
            // showEvaluated calls build.
            mRealEvaluatedView = new FiveStarEvaluatedView((Activity) mContext, mContainer);
        } else {
            mRealEvaluatedView = null;
        }

        // An unknown type returns early and leaves whatever the container already held.
        if (mRealEvaluatedView == null) {
            return;
        }

        mRealEvaluatedView.setPresenter(mPresenter);
        mContainer.removeAllViews();
        mContainer.addView(mRealEvaluatedView.getView());
        mRealEvaluatedView.showUnevaluated(evaluateType, questionModel, unevaluatedCacheModel);
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // Both the loading container and the child come from a show call, so this needs one to
        // have run first.
        mLoadingContainer.setVisibility(View.VISIBLE);
        mRealEvaluatedView.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        mLoadingContainer.setVisibility(View.GONE);
        mRealEvaluatedView.hideLoading();
    }

    @Override
    public void showError() {
        // Unlike loading, errors are dropped silently when no child exists.
        if (mRealEvaluatedView != null) {
            mRealEvaluatedView.showError();
        }
    }

    @Override
    public void hideError() {
        if (mRealEvaluatedView != null) {
            mRealEvaluatedView.hideError();
        }
    }

    @Override
    public void onEvaluateDialogClosed() {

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
    public void notifyTheParentSIDArrived(String evaluatedSID, UnevaluatedViewModel model) {

    }
}
