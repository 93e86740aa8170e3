/*
 * Creates the travel detail list view and chooses how it renders, once, at construction. When a
 * carpool line order exists and the business id is not one of the two listed ids, it uses the
 * timeline adapter with its decoration; otherwise it uses the plain text adapter with the common
 * decoration. Presenters then push item lists through setTravelDetailData, which forwards them to
 * whichever adapter was chosen.
 */
package com.didi.component.traveldetail.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.common.util.UIUtils;
import com.didi.component.traveldetail.AbsTravelDetailPresenter;
import com.didi.component.traveldetail.CommonTravelDetailItemDecoration;
import com.didi.component.traveldetail.ITravelDetailView;
import com.didi.component.traveldetail.TravelDetailItemDecoration;
import com.didi.component.traveldetail.adapter.BaseTravelDetailAdapter;
import com.didi.component.traveldetail.adapter.TravelDetailAdapter;
import com.didi.component.traveldetail.adapter.TravelDetailCommonAdapter;
import com.didi.component.traveldetail.model.TravelDetailItem;
import com.quavaro.R;

import java.util.List;

public class TravelDetailView implements ITravelDetailView {

    private RecyclerView mRecyclerView;
    private BaseTravelDetailAdapter mTravelDetailAdapter;

    public TravelDetailView(Context context, int businessId) {
        final LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with no parent, so the layout root's own layout params are not applied here.
        mRecyclerView = (RecyclerView) inflater.inflate(R.layout.global_travel_detail_layout, null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        // these businesses always use the common list
        boolean isHassingAndCheereful = (1015 == businessId
                || 10403 == businessId);

        if (CarOrderHelper.isCarPoolLineHaveOrder() && !isHassingAndCheereful) {
            mTravelDetailAdapter = new TravelDetailAdapter();
            TravelDetailItemDecoration travelDetailItemDecoration = new TravelDetailItemDecoration(context);
            mRecyclerView.addItemDecoration(travelDetailItemDecoration);

        } else {
            mTravelDetailAdapter = new TravelDetailCommonAdapter();
            CommonTravelDetailItemDecoration commonTravelDetailItemDecoration = new CommonTravelDetailItemDecoration(context);
            mRecyclerView.addItemDecoration(commonTravelDetailItemDecoration);
        }

        // Padding is applied only when the new card style is off; it must run after mRecyclerView
        // is assigned because setContentPadding reads the context through getView.
        if (!CarOrderHelper.isUseNewCard()) setContentPadding();

        mRecyclerView.setAdapter(mTravelDetailAdapter);
    }


    protected void setContentPadding() {
        // Converts 26dp top and 16dp bottom to pixels and sets the horizontal padding to zero.
        mRecyclerView.setPadding(0, UIUtils.dip2pxInt(getView().getContext(), 26.0F), 0, UIUtils.dip2pxInt(getView().getContext(), 16.0F));
    }

    @Override
    public View getView() {
        return mRecyclerView;
    }

    @Override
    public void setTravelDetailData(List<TravelDetailItem> list) {
        if (mTravelDetailAdapter != null) {
            mTravelDetailAdapter.setTravelDetailList(list);
        }
    }

    @Override
    public void setPresenter(AbsTravelDetailPresenter presenter) {

    }
}
