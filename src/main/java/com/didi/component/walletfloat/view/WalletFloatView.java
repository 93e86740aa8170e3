/*
 * Inflates the wallet float layout once and forwards clicks on its root view to the presenter
 * given through setPresenter. show only makes that root view visible.
 */
package com.didi.component.walletfloat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.walletfloat.AbsWalletFloatPresenter;
import com.didi.component.walletfloat.IWalletFloatView;
import com.quavaro.R;

public class WalletFloatView implements View.OnClickListener, IWalletFloatView {

    private AbsWalletFloatPresenter mPresenter;
    private Context mContext;

    private View mView;

    public WalletFloatView(Context context) {
        mContext = context;
        // Passing a null root returns an unattached view and drops the layout root's layout
        // parameters.
        mView = LayoutInflater.from(mContext).inflate(R.layout.global_wallet_float, null);
        mView.setOnClickListener(this);

    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void setPresenter(AbsWalletFloatPresenter iPresenter) {
        mPresenter = iPresenter;
    }

    @Override
    public void show() {
        mView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Tracking runs before the null check, so the click is logged even when no presenter is
        // set.
        AutoTrackHelper.trackViewOnClick(v);
        if (mPresenter != null) {
            mPresenter.onWalletFloatClicked();
        }
    }
}
