/*
 * Hosts the post-trip evaluation card and delegates to whichever concrete card is current. The
 * root FrameLayout exists from construction so getView works early, while the layout is inflated
 * lazily on the first showUnevaluated or showEvaluated call. Those calls choose a question card, a
 * five-star card or a completed five-star card and store it in mRealEvaluatedView. Later loading,
 * error, result and tip refresh calls are forwarded to that card. setPresenter must be called
 * before these, and the Context must be an Activity because it is cast when five-star cards are
 * built.
 */
package com.didi.component.evaluateentrance.impl.newView;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.common.loading.XPanelLoadingWrapper;
import com.didi.component.common.view.DotLoadingView;
import com.didi.component.evaluateentrance.AbsEvaluateEntrancePresenter;
import com.didi.component.evaluateentrance.IEvaluatedView;
import com.didi.travel.psnger.model.UnevaluatedViewModel;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.model.response.CarTipInfo;
import com.quavaro.R;

public class NewEvaluateEntranceView extends XPanelLoadingWrapper implements IEvaluatedView {

    private Context mContext;

    private IEvaluatedView mRealEvaluatedView;
    private IEvaluatedView mEvaluateView; // 新五星评价

    private ViewGroup mRootView;
    /**
     * Guards initView so the layout is inflated and added to mRootView only once.
     */
    private boolean mIsInit = false;
    private FrameLayout mContainer;

    private TextView mTagView; // 底部tag

    private DotLoadingView mLoadingView; // 出题loading
    private View mLoadingContainer; // 出题loading

    private TopOrderInfoItemView mTopOrderInfoItemView;//支持评价的时候展示的顶部行程信息
    /**
     * When true, the top order and driver info row is filled in; otherwise it is hidden.
     */
    private boolean mIsHome;

    private AbsEvaluateEntrancePresenter mPresenter;

    private NewEvaluateBottomTipView bottomTipView;

    public NewEvaluateEntranceView(Context context, boolean isHome) {
        mContext = context;
        mIsHome = isHome;
        // Created eagerly and returned by getView; the inflated content is added to it later.
        mRootView = new FrameLayout(context);
        mRootView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
        ));
    }

    private void initView() {
        if (!mIsInit) {
            mIsInit = true;
            // Inflated without a parent and then added by hand, so mRootView holds exactly one
            // content layout.
            View view = LayoutInflater.from(mContext).inflate(R.layout.global_new_evaluate_entrance_layout, null, false);

            mTopOrderInfoItemView = view.findViewById(R.id.global_evaluate_order_info_layout);
            mContainer = view.findViewById(R.id.global_new_evaluate_entrance_container);
            mTagView = view.findViewById(R.id.global_evaluate_tag);
            mLoadingView = view.findViewById(R.id.global_evaluate_question_loading);
            mLoadingContainer = view.findViewById(R.id.global_evaluate_question_loading_container);
            bottomTipView = view.findViewById(R.id.new_evluate_bottom_tip_view);
            mRootView.addView(view);
        }
    }

    @Override
    public void showUnevaluated() {
    }

    @Override
    public void showUnevaluated(UnevaluatedViewModel evaluateModel) {
        // A null model returns before initView, so nothing gets inflated.
        if (evaluateModel == null) {
            return;
        }
        initView();
        if (mIsHome) {
            mTopOrderInfoItemView.setData(evaluateModel.orderDriverInfo);
        } else {
            mTopOrderInfoItemView.setVisibility(View.GONE);
        }
        generateRealEvaluateView(evaluateModel);
    }


    @Override
    public void setUnevaluatedViewModel(UnevaluatedViewModel evaluateModel) {

    }

    @Override
    public void showEvaluated(int result) {
        initView();
        mPresenter.doPublish("show_evaluate_new_card");

        // The evaluated state always uses a five-star card, either the completed or the regular
        // one depending on the order's evaluateMark.
        mRealEvaluatedView = getFiveStarEvaluatedView((Activity) mContext, mContainer);
        mRealEvaluatedView.setPresenter(mPresenter);
        // The container is cleared first so it holds only the new card.
        mContainer.removeAllViews();
        mContainer.addView(mRealEvaluatedView.getView());
        mTopOrderInfoItemView.setVisibility(View.GONE);
        mRealEvaluatedView.showEvaluated(result);
    }

    /**
     * Example: showOrder 0, questionID 12 and an empty userReply give the question card. The same
     * model with a non-empty userReply, questionID 0 or showOrder 1 gives a five-star card.
     */
    private void generateRealEvaluateView(UnevaluatedViewModel evaluateModel) {
        // 根据showOrder和题目信息决定使用问答卡片还是五星评价卡片
        if (evaluateModel.showOrder == 0 && isEvaluateQuestionMode(evaluateModel)) {
            mRealEvaluatedView = new NewQuestionEvaluatedView(mContext);
        } else {
            mRealEvaluatedView = getFiveStarEvaluatedView((Activity) mContext, mContainer);
        }
        // The presenter is handed over before showUnevaluated so the card has it while rendering.
        mRealEvaluatedView.setPresenter(mPresenter);
        mContainer.removeAllViews();
        mContainer.addView(mRealEvaluatedView.getView());
        mRealEvaluatedView.showUnevaluated(evaluateModel);
    }

    private boolean isEvaluateQuestionMode(UnevaluatedViewModel evaluateModel) {
        // Question mode needs a positive questionID and no reply yet; a null or empty userReply
        // both count as no reply.
        return evaluateModel != null && evaluateModel.questionID > 0 && TextUtils.isEmpty(evaluateModel.userReply);
    }

    @Override
    public void showEvaluated(int result, UnevaluatedViewModel evaluateModel) {
        // Ignored until a card has been created.
        if (mRealEvaluatedView != null) {
            mRealEvaluatedView.showEvaluated(result, evaluateModel);
        }
    }

    @Override
    public void notifyTheParentSIDArrived(String trade_id, UnevaluatedViewModel evaluateModel) {

    }

    @Override
    public void showLoading() {
        super.showLoading();

        // There is no null check here, unlike the error methods, so showUnevaluated or
        // showEvaluated must have run first to create both the loading container and the card.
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
    public void refreshThanksTipData(CarTipInfo carTipInfo) {
        CarOrder order = CarOrderHelper.getOrder();
        // Without a current order or tip info nothing changes, and the drawer is not closed
        // either.
        if (order != null && carTipInfo != null) {
            // The strip is hidden when tips are not offered, or when evaluateMark is 1, which is
            // the same mark that selects the completed five-star card.
            if (!carTipInfo.isShow() || (order.evaluateModel != null && order.evaluateModel.evaluateMark == 1)) {
                bottomTipView.setVisibility(View.GONE);
            } else {
                // The source tells the strip and the drawer which card is showing. A card of any
                // other type leaves it empty, which turns off their tracking events.
                String tipShowSource = "";
                if (mRealEvaluatedView instanceof NewQuestionEvaluatedView) {
                    tipShowSource = "question";
                } else if (mRealEvaluatedView instanceof NewFiveStarEvaluatedView) {
                    tipShowSource = "starrate";
                }
                bottomTipView.setTipEntryView(carTipInfo, mPresenter, tipShowSource);
            }
            // Runs in both branches: if the drawer is open, it is dismissed and the presenter gets
            // tipPayClose with the drawer's selected tip.
            bottomTipView.closeDrawer();
            // Also forwarded to the current card, which must exist by this point.
            mRealEvaluatedView.refreshThanksTipData(carTipInfo);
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

    /**
     * An evaluateMark of 1 on the current order selects the completed card and hides the bottom
     * tag; that side effect needs initView to have run.
     */
    private IEvaluatedView getFiveStarEvaluatedView(Activity activity, ViewGroup viewContainer) {
        CarOrder order = CarOrderHelper.getOrder();
        if (order != null && order.evaluateModel != null && order.evaluateModel.evaluateMark == 1) {
            mTagView.setVisibility(View.GONE);
            return new NewFiveStarEvaluateCompleteView(activity, viewContainer);
        }
        return new NewFiveStarEvaluatedView(activity, viewContainer);
    }
}
