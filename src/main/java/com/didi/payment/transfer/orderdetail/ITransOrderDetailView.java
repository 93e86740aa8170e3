/*
 * Defines the callbacks an order-detail page supplies to its IOrderDetailPresenter: order status
 * results, countdown loading progress and stop, showing a share link, finishing the page, and
 * network failure.
 */
package com.didi.payment.transfer.orderdetail;

import com.didi.payment.transfer.common.IPageView;
import com.didi.payment.transfer.orderdetail.presenter.IOrderDetailPresenter;
import com.didi.payment.transfer.orderdetail.presenter.TransPayResultResp;

public interface ITransOrderDetailView extends IPageView<IOrderDetailPresenter> {
	
	public abstract void onGotOrderStatus(TransPayResultResp.PayResultData response);
	public abstract void stopCountdownLoading();
	/**
	 * Receives both the total and the remaining count, so the view can render progress such as 3
	 * left out of 10.
	 */
	public abstract void onUpdateCountDownLoading(int totalCount, int remainCount);
	public abstract void showShareWindow(String link);
	public abstract void onPageFinish();
	public abstract void onNetworkError();
	
}
