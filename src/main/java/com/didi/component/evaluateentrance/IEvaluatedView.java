/*
 * Contract the rating entry presenter drives. It covers loading and error states, showing a rated
 * card with its star count, showing an unrated card with or without model data, refreshing tip
 * data and notifying the parent layout.
 */
package com.didi.component.evaluateentrance;

import com.didi.component.core.IView;
import com.didi.travel.psnger.model.UnevaluatedViewModel;
import com.didi.travel.psnger.model.response.CarTipInfo;

/**
 * View
 */
public interface IEvaluatedView extends IView<AbsEvaluateEntrancePresenter> {

    /**
     * 显示加载view
     */
    void showLoading();

    /**
     * 隐藏加载view
     */
    void hideLoading();
    /**
     * 网络请求失败时调用
     */
    void showError();

    /**
     * Counterpart of showError, hiding the error state.
     */
    void hideError();
    /**
     * 显示已评价
     */
    void showEvaluated(int starNum);
    /**
     * 显示已评价
     */
    void showEvaluated(int starNum, UnevaluatedViewModel model);
    /**
     * 告诉父布局设置sid订单完成
     */
    void notifyTheParentSIDArrived(String sid, UnevaluatedViewModel model);

    /**
     * Called by the presenter when the "evaluate_closed" event arrives.
     */
    void onEvaluateDialogClosed();
    /**
     * 设置未评价model数据
     */
    void setUnevaluatedViewModel(UnevaluatedViewModel model);
    /**
     * 设置未评价
     */
    void showUnevaluated();
    /**
     * 设置未评价
     */
    void showUnevaluated(UnevaluatedViewModel model);
    /**
     * 更新数据model
     */
    void refreshThanksTipData(CarTipInfo carTipInfo);

}
