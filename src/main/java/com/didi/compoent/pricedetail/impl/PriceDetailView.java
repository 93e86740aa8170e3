/*
 * Builds the price-detail popup from one layout and forwards the presenter's calls to its widgets.
 * updateItems passes the rows to a PriceDetailAdapter and attaches it to the RecyclerView. The
 * setters fill the title, subtitle and car image, and the done button relays taps to whatever
 * listener the presenter set. setPresenter does nothing, so the presenter drives this view only
 * through these calls.
 */
package com.didi.compoent.pricedetail.impl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.compoent.pricedetail.AbsPriceDetailPresent;
import com.didi.compoent.pricedetail.IPriceDetailView;
import com.didi.compoent.pricedetail.adapter.PriceDetailAdapter;
import com.didi.compoent.pricedetail.model.PriceDetailItem;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.core.ComponentParams;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.quavaro.R;

import java.util.List;

public class PriceDetailView implements IPriceDetailView {
    private View mRootView;
    private TextView mButton;
    private RecyclerView mRecyclerView;
    private View.OnClickListener mOnDoneButtonClickListener;
    private PriceDetailAdapter mAdapter;
    private ImageView mCarTypeImg;
    private TextView mTitle, mSubTitle;

    /**
     * The button handler reads mOnDoneButtonClickListener at tap time, so the presenter can set it
     * after construction; before that, taps are only tracked.
     */
    public PriceDetailView(ComponentParams params, ViewGroup group) {
        mRootView = LayoutInflater.from(params.bizCtx.getContext()).inflate(R.layout.global_price_detail_layout, group, false);
        mButton = (TextView) mRootView.findViewById(R.id.button);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                if (mOnDoneButtonClickListener != null) {
                    mOnDoneButtonClickListener.onClick(v);
                }
            }
        });
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        mCarTypeImg = (ImageView) mRootView.findViewById(R.id.car_image);
        mTitle = (TextView) mRootView.findViewById(R.id.title);
        mSubTitle = (TextView) mRootView.findViewById(R.id.subtitle);
        // The adapter is created here but attached to the RecyclerView only in updateItems, so the
        // list stays empty until rows arrive.
        mAdapter = new PriceDetailAdapter();

        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mRootView.getContext(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsPriceDetailPresent abs) {

    }

    @Override
    public void setOnDoneButtonClickListener(View.OnClickListener listener) {
        mOnDoneButtonClickListener = listener;
    }

    @Override
    public void updateItems(List<PriceDetailItem> datas) {
        mAdapter.updateItems(datas);
        // Setting the adapter again after each update makes the RecyclerView rebind every row,
        // since the adapter's updateItems sends no change notification.
        mRecyclerView.setAdapter(mAdapter);
        EstimateItem estimateItem = FormStore.getInstance().getEstimateItem();
        // The button shows the OK label when the current estimate is unavailable, and the done
        // label otherwise, including when no estimate exists.
        if(estimateItem != null && !estimateItem.isAvailable){
            mButton.setText(R.string.global_new_guide_ok);
        }else{
            mButton.setText(R.string.global_price_detail_done_button);
        }
    }

    @Override
    public void setOnItemClickListener(PriceDetailAdapter.OnItemClickListener onItemClickListener) {
        if (mAdapter != null)
            mAdapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void setCarTypeImage(String carImageUrl) {
        // Glide loads the URL as a bitmap straight into the car image, using the image view's own
        // context.
        if (mCarTypeImg != null) Glide.with(mCarTypeImg.getContext()).asBitmap().load(carImageUrl).into(mCarTypeImg);
    }

    @Override
    public void setTitle(String title) {
        if (mTitle != null) mTitle.setText(title);
    }

    @Override
    public void setSubTitle(String subTitle) {
        if (mSubTitle != null) mSubTitle.setText(subTitle);
    }

    @Override
    public void setSubTitleVisible(int visible) {
        if (mSubTitle != null) mSubTitle.setVisibility(visible);
    }
}
