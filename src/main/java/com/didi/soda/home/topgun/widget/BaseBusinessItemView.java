package com.didi.soda.home.topgun.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavaro.R;

/**
 * A shop card drawn from the layout its subclass names: the shop's name and delivery line.
 */
@SuppressLint("ViewConstructor")
public abstract class BaseBusinessItemView extends FrameLayout {

    @BindView(R.id.customer_tv_business_name)
    TextView mShopNameView;

    @BindView(R.id.customer_tv_business_desc)
    TextView mDeliveryDescView;

    public BaseBusinessItemView(Context context) {
        super(context);
        // A card spans its list's row.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(getResId(), this, true);
        ButterKnife.bind(this);
    }

    protected abstract int getResId();
}
