package com.didi.soda.goods.contract;

/**
 * Whether a dish can be put in the cart now.
 */
public enum GoodsItemState {
    FOR_SALE,
    SOLD_OUT,
    /** The shop is closed or out of range; the dish shows but cannot be added. */
    UNAVAILABLE
}
