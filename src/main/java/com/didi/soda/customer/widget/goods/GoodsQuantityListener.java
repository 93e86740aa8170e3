package com.didi.soda.customer.widget.goods;

import android.os.Bundle;
import android.view.View;

/**
 * Only the add callback receives the clicked view. The subtract callback gets just the id and the
 * bundle.
 */
public interface GoodsQuantityListener {

    /**
     * 添加商品监听
     *
     * @param goodsId
     * @param view
     * @param bundle
     */
    void onAddGoodsClick(String goodsId, View view, Bundle bundle);

    /**
     * 减少商品监听
     *
     * @param goodsId
     * @param bundle
     */
    void onSubtractGoodsClick(String goodsId, Bundle bundle);
}
