package com.didi.component.newbeecoupon.presenter;

import android.view.View;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.newbeecoupon.view.INewbeeCouponView;

/**
 * Presenter of the new-user coupon card on home: what the card's clicks do.
 */
public abstract class AbsNewbeeCouponPresenter extends IPresenter<INewbeeCouponView> {

    public AbsNewbeeCouponPresenter(ComponentParams params) {
        super(params);
    }

    /** The dimmed background around the card was pressed. */
    public abstract void onMaskClicked();

    /** The card, its tips or its arrow was pressed. */
    public abstract void onCouponCardClick(View view);

    /** The passenger asked for the suggestion page from the card. */
    public abstract void onOpenSugClick();
}
