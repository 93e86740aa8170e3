/*
 * Reuses the new phone entrance but swaps in the jp_ set of icon drawables and adds a greyed icon.
 * The parent constructor calls init through dynamic dispatch, so the override here sets the four
 * drawable fields first and then lets the parent's init apply the plain icon. Unlike the parent,
 * setSecurityVisible here updates small cards too.
 */
package com.didi.component.phoneentrance.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.quavaro.R;

public class PhoneEntranceViewNewJP extends PhoneEntranceViewNew {

    public PhoneEntranceViewNewJP(Context context, ViewGroup viewGroup, boolean isBigCard) {
        super(context, viewGroup, isBigCard);
    }


    @Override
    public void init(boolean isBigCard) {
        // Must run before super.init, which reads these fields to set the first icon. The parent's
        // field initializers have already run by then, so these values are not overwritten.
        mPhoneBigDialogBg = R.drawable.jp_phone_big_dialog_bg;
        mPhoneSmallDialogBg = R.drawable.jp_phone_small_dialog_bg;

        mPhoneBigWithSecurityDialogBg = R.drawable.jp_phone_big_with_security_dialog_bg;
        mPhoneSmallWithSecurityDialogBg = R.drawable.jp_phone_small_with_security_dialog_bg;
        super.init(isBigCard);
    }

    @Override
    public void setPhoneGray() {
        // Sets the resource directly instead of through the drawable fields, so the grey icon is
        // the same whatever the security state.
        if (isBigCard) {
            mPhoneIcon.setImageResource(R.drawable.jp_phone_big_dialog_d);
        } else {
            mPhoneIcon.setImageResource(R.drawable.jp_phone_small_dialog_d);
        }
    }

    @Override
    public void setSecurityVisible(boolean visible) {
        // No early return for small cards, so both sizes switch between plain and with-security
        // icons. Example: a small card with visible true gets
        // jp_phone_small_with_security_dialog_bg.
        if (visible) {
            if (isBigCard) {
                mPhoneIcon.setImageDrawable(mView.getContext().getResources().getDrawable(mPhoneBigWithSecurityDialogBg));
            } else {
                mPhoneIcon.setImageDrawable(mView.getContext().getResources().getDrawable(mPhoneSmallWithSecurityDialogBg));
            }
        } else {
            if (isBigCard) {
                mPhoneIcon.setImageDrawable(mView.getContext().getResources().getDrawable(mPhoneBigDialogBg));
            } else {
                mPhoneIcon.setImageDrawable(mView.getContext().getResources().getDrawable(mPhoneSmallDialogBg));
            }
        }
    }
}
