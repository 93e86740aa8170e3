/*
 * Inflates the cancel-card layout once in the constructor and caches its three text views. Each
 * updateView call then copies the title, content and timestamp of a CancelInfoModel into them, and
 * the presenter reference is only stored.
 */
package com.didiglobal.vamos.comp.cancelcard.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didiglobal.oasis.common.model.CancelInfoModel;
import com.didiglobal.vamos.comp.cancelcard.presenter.AbsCancelCardPresenter;
import com.quavaro.R;

public class CancelCardView implements ICancelCardView {

    private Context mContext;
    private AbsCancelCardPresenter mPresenter;
    protected View mRootView;
    private TextView tvTile;
    private TextView tvContent;
    private TextView tvTimeStamp;

    public CancelCardView(Context context) {
        this.mContext = context;
        // Inflating with a null parent returns the layout's own root view, not yet attached, and
        // the host attaches it through getView.
        mRootView = LayoutInflater.from(context).inflate(R.layout.vas_cancel_card_layout, null);
        // initView has to run after inflation because it looks up children of mRootView.
        initView();
    }
    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsCancelCardPresenter presenter) {
        this.mPresenter = presenter;
    }

    private void initView() {
        tvTile = mRootView.findViewById(R.id.tv_cancel_title);
        tvContent = mRootView.findViewById(R.id.tv_cancenl_content);
        tvTimeStamp = mRootView.findViewById(R.id.tv_cancenl_time);
    }

    @Override
    public void updateView(CancelInfoModel cancelInfoModel) {
        // A null model leaves whatever texts were shown before.
        if(cancelInfoModel == null) {
            return;
        }
        tvTile.setText(cancelInfoModel.cancelInfoTitle);
        tvContent.setText(cancelInfoModel.cancelInfoContent);
        tvTimeStamp.setText(cancelInfoModel.cancelInfoTimeStamp);
    }
}
