/*
 * Base presenter for the IJpnEstimateView estimate view. It stubs out three base-class hooks: it
 * returns no host view, and the generic price-detail and item-selection callbacks do nothing. In
 * their place it declares card-level callbacks for subclasses to implement: card clicks from the
 * main and expanded lists, pricing-option clicks, a no-argument price-detail click and pull-up
 * readiness.
 */
package com.didi.component.jpn.presenter;

import android.view.View;

import com.didi.component.common.model.ItemModel;
import com.didi.component.core.ComponentParams;
import com.didi.component.estimate.presenter.AbsEstimatePresenter;
import com.didi.component.jpn.model.JpnEstimateItemModel;
import com.didi.component.jpn.model.JpnPricingItemModel;
import com.didi.component.jpn.view.IJpnEstimateView;

public abstract class AbsJpnEstimatePresenter extends AbsEstimatePresenter<IJpnEstimateView> {

    public AbsJpnEstimatePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    public View getHostView() {
        // Returning null means this presenter supplies no host view of its own.
        return null;
    }

    @Override
    public void onShowPriceDetailClicked(String url, ItemModel itemModel) {

    }

    @Override
    public void onItemSelected(ItemModel itemModel, int position, boolean fromDrag) {

    }

    /**
     * 点击可选车型卡片
     *
     * @param data 点击位置的车型信息
     */
    public abstract void onItemClicked(JpnEstimateItemModel data);

    /**
     * 从展开的车型列表中，点击可选车型卡片
     *
     * @param data 点击位置的车型信息
     */
    public abstract void onItemClickedFromExtendList(JpnEstimateItemModel data);

    /**
     * 点击车型卡片中的计价方式
     *
     * @param itemModel 当前卡片的数据
     * @param pricingItemModel 被点击的价格模型
     */
    public abstract void onPricingItemClicked(JpnEstimateItemModel itemModel, JpnPricingItemModel pricingItemModel);

    /**
     * 点击-展示该车型的价格详情
     */
    public abstract void onShowPriceDetailClicked();

    /**
     * 可拉抬完成后的回调
     */
    public abstract void onPullupPrepared();

}
