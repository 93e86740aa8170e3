/*
 * Drives a two-option question card that moves between an unanswered state, an error state and an
 * answered state. The constructors take an inflated or supplied root view, and initData looks up
 * the child views and attaches click handlers. Clicking an option stores its index (0 left, 1
 * right) and passes it to the presenter, and the error view re-sends that stored index. The show
 * methods read the presenter's question model to fill the title, option texts and icons.
 * setPresenter must be called before any click, because every handler calls the presenter
 * directly.
 */
package com.didiglobal.vamos.comp.evaluateentrance.impl.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didiglobal.oasis.business.request.model.evaluate.UnevaluatedViewModel;
import com.didiglobal.oasis.common.loading.XPanelLoadingWrapper;
import com.didiglobal.oasis.common.view.TextViewWithImage;
import com.didiglobal.vamos.comp.evaluateentrance.data.model.VasQuestionEvaluateModel;
import com.didiglobal.vamos.comp.evaluateentrance.presenter.AbsEvaluateEntrancePresenter;
import com.didiglobal.vamos.comp.evaluateentrance.view.IEvaluatedView;
import com.quavaro.R;

public class QuestionEvaluatedView extends XPanelLoadingWrapper implements IEvaluatedView {
    private Context mContext;

    private View mRootView;
    private TextView mTitleView;

    private View mNotEvaluateLayout;
    private View mLeftOptionLayout;
    private TextViewWithImage mLeftOptionView;
    private View mRightOptionLayout;
    private TextViewWithImage mRightOptionView;
    /**
     * Index of the last option tapped, either 0 or 1; it stays 0 until a tap, so a retry from the
     * error view before any tap sends 0.
     */
    private int mSelectIndex;

    private View mEvaluatedLayout;
    private TextViewWithImage mEvaluatedView;

    /**
     * Values compared against option.state in getIconRes: 3 picks the yes icons, 1 picks the no
     * icons, and 0 or any other value gives no icon.
     */
    private static final int YES_ICON_ID = 3;
    private static final int NO_ICON_ID = 1;
    private static final int NOT_SHOW_ICON_ID = 0;
    private AbsEvaluateEntrancePresenter mPresenter;
    private View mErrorView;

    public QuestionEvaluatedView(Context context) {
        mContext = context;
        // Inflated with no parent, so the view is not attached; the host gets it through getView.
        mRootView = LayoutInflater.from(context).inflate(R.layout.vas_layout_entrance_evaluate_question, null, false);
        initData();
    }
    /**
     * The supplied view must hold the same ids as the inflated layout, or the lookups in initData
     * return null.
     */
    public QuestionEvaluatedView(View view) {
        mContext = view.getContext();
        mRootView = view;
        initData();
    }
    private void initData() {
        mTitleView = mRootView.findViewById(R.id.tv_title);
        // not evaluate init
        mNotEvaluateLayout = mRootView.findViewById(R.id.layout_not_evaluate);
        mLeftOptionLayout = mRootView.findViewById(R.id.layout_left_option);
        // Each option's text view is searched inside its own layout, so the ids only need to be
        // unique within that layout.
        mLeftOptionView = mLeftOptionLayout.findViewById(R.id.tv_left_option);
        mRightOptionLayout = mRootView.findViewById(R.id.layout_right_option);
        mRightOptionView = mRightOptionLayout.findViewById(R.id.tv_right_option);

        // evaluated init
        mEvaluatedLayout = mRootView.findViewById(R.id.layout_evaluated);
        mEvaluatedView = mEvaluatedLayout.findViewById(R.id.tv_evaluated);
        mErrorView = mRootView.findViewById(R.id.layout_error);

        mLeftOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // The presenter receives this index as rateNum, and showEvaluated later uses it to
                // index questionOptions.
                mSelectIndex = 0;
                mPresenter.onEvaluatedClicked(mSelectIndex);
            }
        });
        mRightOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                mSelectIndex = 1;
                mPresenter.onEvaluatedClicked(mSelectIndex);
            }
        });
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // Hiding the error first brings the option layouts back before the presenter is
                // asked again.
                hideError();
                mPresenter.onEvaluatedClicked(mSelectIndex);
            }
        });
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
    public void showUnevaluated(int entranceType) {
        // Only switches which container is visible; the title and option texts keep whatever they
        // last held.
        mNotEvaluateLayout.setVisibility(View.VISIBLE);
        mEvaluatedLayout.setVisibility(View.GONE);
    }

    @Override
    public void showEvaluated(int entranceType, int rateNum) {
        VasQuestionEvaluateModel questionEvaluate = null;
        if (mPresenter != null) {
            questionEvaluate = mPresenter.getQuestionEvaluateModel();
        }
        if (questionEvaluate != null && questionEvaluate.questionOptions != null) {
            if (rateNum >= 0 && rateNum < questionEvaluate.questionOptions.size()) {
            }
        }
    }

    @Override
    public void showEvaluated(int entranceType, int rateNum, UnevaluatedViewModel model) {
        // Only 0 and 1 are accepted, matching the two option layouts; for example, rateNum 2
        // returns and leaves the card unchanged.
        if (rateNum >= 2 || rateNum < 0) {
            return;
        }
        VasQuestionEvaluateModel questionEvaluate = null;
        if (mPresenter != null) {
            questionEvaluate = mPresenter.getQuestionEvaluateModel();
        }
        if (questionEvaluate != null && questionEvaluate.questionOptions != null) {
            // The size check also covers short lists: with a single option, rateNum 1 is ignored.
            if (rateNum < questionEvaluate.questionOptions.size()) {
                VasQuestionEvaluateModel.QuestionOptionModel option = questionEvaluate.questionOptions.get(rateNum);
                mTitleView.setText(questionEvaluate.questionBody);
                mNotEvaluateLayout.setVisibility(View.GONE);
                mEvaluatedLayout.setVisibility(View.VISIBLE);
                // The selected icon variant is used here, while the unanswered state shows the
                // unselected ones.
                mEvaluatedView.setCompoundDrawablesWithIntrinsicBounds(getIconRes(option, true), 0, 0, 0);
                mEvaluatedView.setText(option.text);
                mEvaluatedView.setDrawablesSize();
            }
        }
    }

    @Override
    public void setUnevaluatedViewModel(UnevaluatedViewModel model) {

    }

    @Override
    public void showUnevaluated(int entranceType, VasQuestionEvaluateModel mQuestionEvaluateModel, UnevaluatedViewModel mShow) {
        // Needs a non-empty body and exactly two options; otherwise nothing changes, including the
        // visibility of either container.
        if (mQuestionEvaluateModel != null && !TextUtils.isEmpty(mQuestionEvaluateModel.questionBody)
                && mQuestionEvaluateModel.questionOptions != null && mQuestionEvaluateModel.questionOptions.size() == 2) {
            mTitleView.setText(mQuestionEvaluateModel.questionBody);
            // mEvaluatedLayout is not hidden here, so callers rely on its earlier state or on
            // showUnevaluated(int).
            mNotEvaluateLayout.setVisibility(View.VISIBLE);
            VasQuestionEvaluateModel.QuestionOptionModel leftOption = mQuestionEvaluateModel.questionOptions.get(0);
            mLeftOptionView.setText(leftOption.text);
            mLeftOptionView.setCompoundDrawablesWithIntrinsicBounds(getIconRes(leftOption, false), 0, 0, 0);
            VasQuestionEvaluateModel.QuestionOptionModel rightOption = mQuestionEvaluateModel.questionOptions.get(1);
            mRightOptionView.setText(rightOption.text);
            mRightOptionView.setCompoundDrawablesWithIntrinsicBounds(getIconRes(rightOption, false), 0, 0, 0);
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }


    @Override
    public void showError() {
        // Only the two option layouts are hidden, so the title and the not-evaluated container
        // stay on screen beside the error view.
        mLeftOptionLayout.setVisibility(View.GONE);
        mRightOptionLayout.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideError() {
        mErrorView.setVisibility(View.GONE);
        mLeftOptionLayout.setVisibility(View.VISIBLE);
        mRightOptionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEvaluateDialogClosed() {

    }

    @Override
    public void notifyTheParentSIDArrived(String orderId, UnevaluatedViewModel retSidCallback) {
    }

    /**
     * A return of 0 means no left drawable for setCompoundDrawablesWithIntrinsicBounds. For
     * example, state 3 with select true gives yes_selected, state 1 with select false gives
     * no_unselected, and state 2 gives 0.
     */
    private int getIconRes(VasQuestionEvaluateModel.QuestionOptionModel option, boolean select) {
        if (option == null) {
            return 0;
        }
        if (option.state == YES_ICON_ID) {
            return select ? R.drawable.global_new_evaluate_yes_selected : R.drawable.global_new_evaluate_yes_unselected;
        }
        if (option.state == NO_ICON_ID) {
            return select ? R.drawable.global_new_evaluate_no_selected : R.drawable.global_new_evaluate_no_unselected;
        }
        if (option.state == NOT_SHOW_ICON_ID) {
            return 0;
        }
        return 0;
    }
}
