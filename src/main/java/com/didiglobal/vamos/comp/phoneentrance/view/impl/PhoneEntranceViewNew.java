/*
 * Builds the phone entrance view. Which layout and icon it uses depends on whether the card is big
 * and whether it sits in an operation panel. inflateView picks one of three layouts. The icon
 * switches between a plain drawable and a security drawable, each in a big or small size.
 */
package com.didiglobal.vamos.comp.phoneentrance.view.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavaro.R;

public class PhoneEntranceViewNew extends PhoneEntranceBaseView {

    /**
     * Plain icon drawables, with no security badge. The big one is used for big cards and the
     * small one for all other cards.
     */
    protected int mPhoneBigDialogBg = R.drawable.global_phone_big_dialog_bg;
    protected int mPhoneSmallDialogBg = R.drawable.global_phone_small_dialog_bg;

    /**
     * Drawables that setSecurityVisible(true) uses in place of the plain ones, again chosen by
     * card size.
     */
    protected int mPhoneBigWithSecurityDialogBg = R.drawable.global_phone_big_with_security_dialog_bg;
    protected int mPhoneSmallWithSecurityDialogBg = R.drawable.global_phone_small_with_security_dialog_bg;

    public PhoneEntranceViewNew(Context context,
                                int bizType,
                                ViewGroup parent,
                                boolean isBigCard, boolean inOperationPanel) {
        super(context, bizType, parent, isBigCard, inOperationPanel);
        // Runs after the base constructor. It sets mIsBigCard again and shows the plain icon, so
        // the view starts with security hidden.
        init(isBigCard,inOperationPanel);
    }

    private void init(boolean isBigCard, boolean inOperationPanel) {
        mIsBigCard=isBigCard;
        updatePhoneIcon();
    }

    @Override
    protected View inflateView(Context context, ViewGroup parent) {
        int layoutId;
        // The big-card check comes first. A big card inside an operation panel still gets the big
        // layout; the panel layout applies only to small cards.
        if (mIsBigCard) {
            layoutId=R.layout.global_vamos_phone_entrance_layout_new;
        } else if (mIsInOperationPanel) {
            layoutId=R.layout.global_vamos_phone_entrance_layout_new_small_in_operation_panel;
        } else {
            layoutId=R.layout.global_vamos_phone_entrance_layout_new_small;
        }

        // Passing false means the inflated view is not attached to parent here, only used for its
        // layout params.
        View view = LayoutInflater.from(context).
                inflate(layoutId, parent, false);

        return view;
    }

    @Override
    public void setSecurityVisible(boolean visible) {
        // When visible is true, the security drawable is chosen by card size. When false,
        // updatePhoneIcon restores the plain drawable.
        if (visible) {
            if (mIsBigCard) {
                mPhoneIcon.setImageDrawable(mView.getContext().getResources().getDrawable(mPhoneBigWithSecurityDialogBg));
            } else {
                mPhoneIcon.setImageDrawable(mView.getContext().getResources().getDrawable(mPhoneSmallWithSecurityDialogBg));
            }
        } else {
            updatePhoneIcon();
        }
    }

    /**
     * Shared by init and setSecurityVisible(false), so the plain-icon choice lives in one place.
     */
    private void updatePhoneIcon(){
        int phoneIconDrawableResource;
        if (mIsBigCard) {
            phoneIconDrawableResource=mPhoneBigDialogBg;
        } else {
            phoneIconDrawableResource=mPhoneSmallDialogBg;
        }
        mPhoneIcon.setImageDrawable(mView.getContext().getResources().getDrawable(phoneIconDrawableResource));
    }
}
