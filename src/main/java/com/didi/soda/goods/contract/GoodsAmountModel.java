package com.didi.soda.goods.contract;

import java.io.Serializable;

/**
 * How much of a dish is in the cart and whether more can be added.
 */
public class GoodsAmountModel implements Serializable {
    public GoodsItemState mGoodsItemState = GoodsItemState.FOR_SALE;
    public int mAmount;
}
