/*
 * Phone entrance that always passes the small-card flag and uses one fixed layout. It shows
 * security by hiding or showing a separate icon view instead of swapping the phone drawable.
 */
package com.didi.component.phoneentrance.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavaro.R;

public class PhoneEntranceViewOld extends PhoneEntranceBaseView {

    private ImageView mSecurityIcon;

    public PhoneEntranceViewOld(Context context, ViewGroup viewGroup) {
        super(context, viewGroup, false);
        // Looked up after the base constructor returns, so mView must already hold the layout
        // returned by inflateView.
        mSecurityIcon = (ImageView) mView.findViewById(R.id.phone_entrance_security_icon);
    }

    @Override
    protected View inflateView(Context context, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.global_phone_entrance_layout, viewGroup, false);
    }

    @Override
    public void setSecurityVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden icon takes no space in the layout.
        mSecurityIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
