/*
 * Adapter for passenger-side match-list trips. It creates a PaxMatchListViewHolder per row from
 * the context given at construction. After the base class binds a row, it hands that holder the
 * current presenter, so a presenter set later reaches each holder at its next bind.
 */
package com.didiglobal.vamos.matchlist.view.widget;

import android.content.Context;
import android.view.ViewGroup;

import com.didi.global.lib.common.ui.widget.recyclerview.BaseAdapter;
import com.didi.global.lib.common.ui.widget.recyclerview.BaseViewHolder;
import com.didiglobal.vamos.matchlist.model.VasPaxMatchTripOrderData;
import com.didiglobal.vamos.matchlist.presenter.AbsMatchlistPresenter;

public class PaxMatchListAdapter extends BaseAdapter<VasPaxMatchTripOrderData.Trip> {

	private AbsMatchlistPresenter mPresenter;

	public PaxMatchListAdapter(Context context) {
		super(context);
	}

	public void setPresenter(AbsMatchlistPresenter presenter) {
		mPresenter = presenter;
	}

	@Override
	public BaseViewHolder<VasPaxMatchTripOrderData.Trip> onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PaxMatchListViewHolder(mContext, parent);
	}

	@Override
	public void onBindViewHolder(BaseViewHolder<VasPaxMatchTripOrderData.Trip> holder, int position) {
		super.onBindViewHolder(holder, position);
		// Other holder types are left without a presenter.
		if (holder instanceof PaxMatchListViewHolder) {
			((PaxMatchListViewHolder) holder).setPresenter(mPresenter);
		}
	}
}
