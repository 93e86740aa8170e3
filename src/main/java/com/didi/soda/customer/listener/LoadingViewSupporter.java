package com.didi.soda.customer.listener;

/**
 * Something that shows and hides a page's loading view for its parts.
 */
public interface LoadingViewSupporter {
    void showLoading();

    void hideLoading();
}
