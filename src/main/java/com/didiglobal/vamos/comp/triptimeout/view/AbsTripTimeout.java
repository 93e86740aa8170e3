/*
 * Base trip-timeout screen that inflates one shared layout, binds its time, fee, address, tag and
 * title-bar widgets, and forwards back and order-again taps to the presenter. Subclasses fill the
 * bound widgets in setTimeoutData, so getView must run before it. setPresenter must be called
 * before any tap, because both click handlers call into mPresenter.
 */
package com.didiglobal.vamos.comp.triptimeout.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didiglobal.oasis.common.widget.AddressView;
import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.didiglobal.vamos.comp.triptimeout.presenter.AbsTripTimeoutPresenter;
import com.didiglobal.vamos.comp.triptimeout.view.widget.VasTitleBar;
import com.quavaro.R;

public abstract class AbsTripTimeout<T extends OasGsonStruct> implements ITripTimeout<T> {
    protected Context mContext;
    protected ViewGroup mContainer;
    protected ViewGroup mRootView;
    protected AbsTripTimeoutPresenter mPresenter;
    TextView timeoutTimeTv;
    TextView timeoutMoneyTv;
    AddressView addressView;
    TextView timeoutRiderTag;
    TextView orderAgainBtn;
    protected VasTitleBar mTitleBar;

    public AbsTripTimeout(Context context, ViewGroup container) {
        mContext = context;
        mContainer = container;
    }

    @Override
    public View getView() {
        if (mRootView == null) {
            // Inflated only on the first call and then cached. attachToRoot is false, so the
            // container only supplies layout params and the caller adds the returned view.
            mRootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.vas_trip_timeout_main, mContainer, false);
            timeoutTimeTv = (TextView) mRootView.findViewById(R.id.tv_timeout_start_time);
            timeoutMoneyTv = (TextView) mRootView.findViewById(R.id.tv_timeout_money);
            addressView =  (AddressView) mRootView.findViewById(R.id.address_info_container);
            timeoutRiderTag = mRootView.findViewById(R.id.tv_extra_tag);
            orderAgainBtn = mRootView.findViewById(R.id.tv_order_again_btn);
            mTitleBar = mRootView.findViewById(R.id.title_bar);
            // Sets the title container to opaque white, whatever background the title bar layout
            // gives it.
            mTitleBar.findViewById(R.id.title_container).setBackgroundColor(Color.WHITE);
            mTitleBar.setLeftBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackHelper.trackViewOnClick(v);
                    // Both listeners record the click for tracking first and then delegate, so the
                    // presenter must already be set when a tap arrives.
                    mPresenter.back();
                }
            });
            orderAgainBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackHelper.trackViewOnClick(v);
                    mPresenter.toOrderAgain();
                }
            });
        }

        return mRootView;
    }

    @Override
    public void setPresenter(AbsTripTimeoutPresenter presenter) {
        this.mPresenter = presenter;
    }
}
