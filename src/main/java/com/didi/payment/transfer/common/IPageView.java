package com.didi.payment.transfer.common;

/**
 * A transfer page, driven by its presenter.
 */
public interface IPageView<P> {
}
