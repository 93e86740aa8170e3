/*
 * Shows the phone entrance in a big-card or small-card layout. It sets the phone icon to one of
 * four drawables, chosen by card size and by whether the security mark shows. The constructor
 * hands creation to the base class, then calls init, which stores the size flag and sets the plain
 * icon. Later, setSecurityVisible swaps between the plain and with-security drawables. The four
 * drawable fields are protected and non-final, so a subclass can replace them before init reads
 * them.
 */
package com.didi.component.phoneentrance.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavaro.R;

public class PhoneEntranceViewNew extends PhoneEntranceBaseView {

    /**
     * Drawable ids read by init and setSecurityVisible. Java runs these initializers after the
     * base constructor returns and before init is called, so a subclass override of init can still
     * replace them.
     */
    protected int mPhoneBigDialogBg = R.drawable.global_phone_big_dialog_bg;
    protected int mPhoneSmallDialogBg = R.drawable.global_phone_small_dialog_bg;

    protected int mPhoneBigWithSecurityDialogBg = R.drawable.global_phone_big_with_security_dialog_bg;
    protected int mPhoneSmallWithSecurityDialogBg = R.drawable.global_phone_small_with_security_dialog_bg;

    public PhoneEntranceViewNew(Context context, ViewGroup viewGroup, boolean isBigCard) {
        super(context, viewGroup, isBigCard);
        init(isBigCard);
    }

    @Override
    protected View inflateView(Context context, ViewGroup viewGroup) {
        // Picks the layout by the size flag; a false flag gives the small layout.
        int layoutId = isBigCard ? R.layout.global_phone_entrance_layout_new : R.layout.global_phone_entrance_layout_new_small;
        return LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
    }

    @Override
    public void setSecurityVisible(boolean visible) {
        // Only big cards change icon here; a small card keeps whatever icon init or an earlier
        // call set.
        if (!isBigCard) {
            return;
        }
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

    public void init(boolean isBigCard){
        // Stores the flag again, so a call made after construction switches the card size used by
        // later icon updates.
        this.isBigCard = isBigCard;
        if (isBigCard) {
            mPhoneIcon.setImageDrawable(mView.getContext().getResources().getDrawable(mPhoneBigDialogBg));
        } else {
            mPhoneIcon.setImageDrawable(mView.getContext().getResources().getDrawable(mPhoneSmallDialogBg));
        }
    }

}
