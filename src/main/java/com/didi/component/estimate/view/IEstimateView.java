/*
 * Defines the contract between the estimate presenter and its view. The presenter pushes group and
 * price data, titles, loading and error states, selection, coupon, banner and tip content into the
 * view. It also reads item positions and widths and sets the fling offset. The nested listener
 * carries view events back, such as price detail clicks, reload requests and item selection.
 */
package com.didi.component.estimate.view;

import android.view.View;

import com.didi.component.common.model.GroupModel;
import com.didi.component.common.model.ItemModel;
import com.didi.component.common.model.PriceModel;
import com.didi.component.core.IView;
import com.didi.component.estimate.presenter.AbsEstimatePresenter;
import com.didi.component.estimate.view.horizontalview.DragMotionDetector;

import java.util.List;

public interface IEstimateView extends IView<AbsEstimatePresenter> {
    public interface IEstimateViewClickedListener {
        void onShowPriceDetailClicked(String url,ItemModel item);

        void onReloadClicked();// 重新拉取估价信息

        void setSelectedCarType(String carType);

        View getHostView();

        /**
         * Reports the chosen item, its index in the group and a flag for whether the choice came
         * from a drag.
         */
        void onItemSelected(ItemModel itemModel, int position, boolean fromDrag);

    }

    void setGroupData(GroupModel groupModel);

	//setPriceData之前必须先设置setGroupData
    void setPriceData(List<PriceModel> priceModels);

    void showTitle(String message);

    void hideTitle();

    void showSubTitle(String message);

    void hideSubTitle();



    void showError();

    void hideError();



    void showLoading();

    void hideLoading();



    /**
     * Selection can be given either by car level or by item model, and the two overloads are
     * independent entry points.
     */
    void setSelectedItem(int carLevel);

    void setSelectedItem(ItemModel itemModel);

    void setCouponMsg(String couponMsg);

    View getItemView(int index);

    int getFirstVisibleItemIndex(float x);

    int getLastVisibleItemIndex(float x);

    List<Integer> getAllVisibleItemIndex(float x, float y);

    /**
     * The offset getter pairs with setFlingOffset, which can apply an offset with or without
     * animation.
     */
    int getFlingOffsetPixel();

    void setFlingOffset(int offset, boolean anim);

    int getItemMeasureWidth(int index);

    /**
     * 展示估价区域
     */
    void updateEtdLayout(boolean isShow);

    /**
     * Registers the listener that receives drag motion events from the horizontal view.
     */
    void setDragMotionEventListener(DragMotionDetector.DragMotionEventListener listener);


    /**
     * 运营活动标签
     */
    void showOpActivityLabel(CharSequence opActivityLabel, CharSequence opMoney);

    public void hideCouponLayout();

    public void showCouponLayout();

    /**
     * 全局配置组件的toast信息或者其它信息
     */
    public void showComponentConfigBanner(final View message);

    public void hideComponentConfigBanner();

    /**
     * 显示没有运力的提示
     */
    public void showNoQuotaTips();

    public void showQuotaGuideTips();

    /**
     * 隐藏消息
     */
    public void dismissTips();
}
