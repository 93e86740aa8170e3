package com.didi.soda.manager.base;

/**
 * The dish pages' shared state.
 */
public interface ICustomerGoodsManager {
    /** The shop's current offer (activity) info; null clears it. */
    void setActInfo(Object actInfo);
}
