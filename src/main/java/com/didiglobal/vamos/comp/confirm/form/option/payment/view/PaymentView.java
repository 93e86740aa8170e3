/*
 * Inflates the payment row layout and sends taps anywhere on the row to the presenter's
 * onClickView. The icon and label setters ignore empty input and keep the previous content. Tips
 * are shown in a container anchored to the label, and the container is kept so clearTips can
 * remove them.
 */
package com.didiglobal.vamos.comp.confirm.form.option.payment.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.oasis.utils.TextUtil;
import com.didiglobal.oasis.common.utils.OasisGlideUtils;
import com.didiglobal.oasis.common.widget.GGKTipsContainer;
import com.didiglobal.vamos.comp.confirm.form.option.payment.presenter.AbsPaymentPresenter;
import com.quavaro.R;

public class PaymentView implements IPaymentView {
    private Context mContext;
    protected View mRootView;
    private ImageView mPayIconView;
    private TextView mPayTextView;
    private GGKTipsContainer mGGkTipsContainer;

    private AbsPaymentPresenter mPresenter;

    /**
     * setPresenter must be called before the first tap, since the click listener uses mPresenter
     * without a null check.
     */
    public PaymentView(Context context, ViewGroup container) {
        mContext = context;
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.vas_form_option_payment_layout, container, false);
        mPayIconView = mRootView.findViewById(R.id.pay_icon_view);
        mPayTextView = mRootView.findViewById(R.id.pay_text_view);
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackHelper.trackViewOnClick(view);
                mPresenter.onClickView();
            }
        });
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsPaymentPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setPayIcon(String url) {
        // An empty URL leaves the current icon in place.
        if (!TextUtils.isEmpty(url)) {
            OasisGlideUtils.setImageView(mContext, mPayIconView, url);
        }
    }

    @Override
    public void setPayText(String txt) {
        // Empty text leaves both the label and its color unchanged; non-empty text also switches
        // the color to ggk_color_000000.
        if (!TextUtil.isEmpty(txt)) {
            mPayTextView.setText(txt);
            mPayTextView.setTextColor(mContext.getResources().getColor(R.color.ggk_color_000000));
        }
    }

    @Override
    public void setTips(String tips) {
        // The context must be an Activity for this cast. Each call makes a new container and drops
        // the reference to the old one, so clearTips reaches only the latest container.
        mGGkTipsContainer = new GGKTipsContainer((Activity) mContext);
        mGGkTipsContainer.showWithLocationBindedWithMaxWith(tips, mPayTextView, 0, 2, 0, 0);
    }

    @Override
    public void clearTips() {
        // Before any tip has been shown this does nothing.
        if (mGGkTipsContainer != null) {
            mGGkTipsContainer.clearAllTips();
        }
    }
}
