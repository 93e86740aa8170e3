/*
 * Lists what a transfer-history page must do for its ITransRecordPresenter: trigger loading,
 * append records one at a time, show an empty state by type, and close.
 */
package com.didi.payment.transfer.records;

import com.didi.payment.transfer.common.IPageView;
import com.didi.payment.transfer.records.presenter.ITransRecordPresenter;

public interface ITransRecordPageView extends IPageView<ITransRecordPresenter> {

	public abstract void loadHistoryRecords();
	public abstract void appendHistoryItem(TransHistoryListResp.DataModel record);
	public abstract void showEmptyView(int type);
	public abstract void pageFinish();
	
	
}
