/*
 * Contract for code that reacts to add and subtract goods-quantity actions.
 */
package com.didi.soda.customer.widget.goods;

public interface GoodsQuantityActionHandler {

    /**
     * 处理加商品指令
     */
    void onHandleAddGoodsAction();

    /**
     * 处理减商品指令
     */
    void onHandleSubtractGoodsAction();
}
