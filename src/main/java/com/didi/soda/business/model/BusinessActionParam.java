package com.didi.soda.business.model;

/**
 * How the shop page refreshes: whether it reloads the shop, and whether it scrolls back to the top.
 */
public class BusinessActionParam {
    public final boolean mReload;
    public final boolean mScrollToTop;

    public BusinessActionParam(boolean reload, boolean scrollToTop) {
        mReload = reload;
        mScrollToTop = scrollToTop;
    }
}
