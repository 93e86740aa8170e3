/*
 * Base for presenters of the transfer-history page, binding an ITransRecordPageView through
 * AbsTransBasePresenter and leaving loading, paging, back and item-click handling to subclasses.
 */
package com.didi.payment.transfer.records.presenter;

import android.content.Context;

import com.didi.payment.transfer.common.AbsTransBasePresenter;
import com.didi.payment.transfer.records.ITransRecordPageView;
import com.didi.payment.transfer.records.TransHistoryListResp;

public abstract class ITransRecordPresenter extends AbsTransBasePresenter<ITransRecordPageView> {
	
	/**
	 * Passes both arguments unchanged to AbsTransBasePresenter.
	 */
	public ITransRecordPresenter(Context context, ITransRecordPageView pageView) {
		super(context, pageView);
	}
	
	public abstract void loadHistoryData(boolean clean);
	public abstract void loadNextPage();

	public abstract void handleBackClick();
	public abstract void handleItemClick(TransHistoryListResp.HistoryItem record);
	
}
