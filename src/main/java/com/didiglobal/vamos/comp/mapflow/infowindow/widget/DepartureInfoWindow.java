/*
 * Inflates the bubble layout into itself and shows a DepartureModel through setData. The ETA area
 * appears only when the model is not message-only and either is loading or has an ETA value.
 * Inside that area the loading mark and the value with its unit never show together, and loading
 * wins.
 */
package com.didiglobal.vamos.comp.mapflow.infowindow.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didiglobal.vamos.comp.mapflow.infowindow.model.DepartureModel;
import com.quavaro.R;

/**
 * The bubble over a start or end marker: the message, and unless the model asks for the message
 * only, the ETA on its left (or a loading mark while it is fetched); an arrow when asked.
 */
public class DepartureInfoWindow extends LinearLayout {

    protected TextView mMessageView;
    protected View mEtaLayout;
    protected TextView mEtaValueView;
    protected TextView mEtaUnitView;
    protected View mLoadingView;
    protected View mArrowView;

    public DepartureInfoWindow(Context context) {
        super(context);
        // getLayoutId is called in the constructor, so a subclass override supplies its layout
        // before the subclass's own fields are set; that layout must contain all six ids looked up
        // below.
        inflate(context, getLayoutId(), this);
        mMessageView = findViewById(R.id.vas_departure_message);
        mEtaLayout = findViewById(R.id.vas_departure_eta_layout);
        mEtaValueView = findViewById(R.id.vas_departure_eta_value);
        mEtaUnitView = findViewById(R.id.vas_departure_eta_unit);
        mLoadingView = findViewById(R.id.vas_departure_loading);
        mArrowView = findViewById(R.id.vas_departure_arrow);
    }

    protected int getLayoutId() {
        return R.layout.vas_map_departure_info_window;
    }

    public void setData(DepartureModel model) {
        mMessageView.setText(model.getMessage());
        mArrowView.setVisibility(model.isArrow() ? VISIBLE : GONE);
        // Example: not message-only, not loading and an empty value means no ETA area; the same
        // with loading on shows the area with only the loading mark.
        boolean eta = !model.isMessageOnly() && (model.isShowLoading() || !TextUtils.isEmpty(model.getEtaValue()));
        mEtaLayout.setVisibility(eta ? VISIBLE : GONE);
        mLoadingView.setVisibility(eta && model.isShowLoading() ? VISIBLE : GONE);
        mEtaValueView.setVisibility(eta && !model.isShowLoading() ? VISIBLE : GONE);
        mEtaUnitView.setVisibility(eta && !model.isShowLoading() ? VISIBLE : GONE);
        // The texts are set even while hidden, so the latest values are already in place when the
        // views become visible.
        mEtaValueView.setText(model.getEtaValue());
        mEtaUnitView.setText(model.getEtaUnit());
    }
}
