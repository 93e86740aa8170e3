package com.didi.component.phoneentrance.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavaro.R;

/**
 * The driver bar's call button: a phone icon, drawn big or small, that shows whether the call
 * goes through the number-protection service (security) and can be greyed out.
 */
public abstract class PhoneEntranceBaseView {

    protected View mView;
    protected ImageView mPhoneIcon;
    protected boolean isBigCard;

    public PhoneEntranceBaseView(Context context, ViewGroup viewGroup, boolean isBigCard) {
        this.isBigCard = isBigCard;
        mView = inflateView(context, viewGroup);
        mPhoneIcon = mView.findViewById(R.id.phone_entrance_icon);
    }

    protected abstract View inflateView(Context context, ViewGroup viewGroup);

    public View getView() {
        return mView;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mView.setOnClickListener(listener);
    }

    /** The call goes through number protection: the icon says so. */
    public abstract void setSecurityVisible(boolean visible);

    /** The phone cannot be used now (e.g. the trip is over). */
    public void setPhoneGray() {
    }
}
