/*
 * Concrete open ride presenter: it handles taps on the entrance and resubscribes its listeners
 * when the home page is shown again. A tap sends the user to the QR scanner, an intro popup or
 * card binding, depending on the stored online pay ability and on whether the entrance was tapped
 * before. onBackHome and onLeaveHome add and remove the same listeners as onAdd and onRemove,
 * except the suggestion page listener.
 */
package com.didi.component.openride;

import android.app.Activity;
import android.os.Bundle;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.GlobalSPUtil;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.openride.newscan.GlobalQRScanActivity;
import com.didi.component.openride.widget.OpenRideIntroPopWin;

public class OpenRidePresenter extends AbsOpenRidePresenter {

    public OpenRidePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    @Override
    public void onOpenRideEntranceClick() {
        // Flag is set before any branch; the popup close buttons clear it again.
        FormStore.getInstance().setIsFromOpenRide(true);
        if (FormStore.getInstance().getOpenRideHasOnlinePayAbility()) {
            // Repeat taps with online pay go straight to the scanner with no transition animation.
            if (GlobalSPUtil.isClickedOpenRide(mContext)) {
                startActivity(GlobalQRScanActivity.getIntent(mContext));
                ((Activity) mContext).overridePendingTransition(0, 0);
            } else {
                // Popup needs the parent's view as its anchor, so without it the method returns
                // before showing anything and before tracking.
                if (this.getParent() == null || this.getParent().getView() == null) {
                    return;
                }
                if (this.getParent().getView().getView() == null) {
                    return;
                }
                // Marked as clicked before the type 1 popup is shown, so the next tap skips it.
                GlobalSPUtil.setClickedOpenRide(mContext);
                OpenRideIntroPopWin openRideIntroPopWin = new OpenRideIntroPopWin(mContext,
                        this.getParent().getView().getView(), 1);
                openRideIntroPopWin.setOnClickListener(new OpenRideIntroPopWin.OnBtnClickListener() {
                    @Override
                    public void btnClick() {
                        startActivity(GlobalQRScanActivity.getIntent(mContext));
                    }

                    @Override
                    public void closeBtnClick() {
                        FormStore.getInstance().setIsFromOpenRide(false);
                    }
                });
                openRideIntroPopWin.show();
            }
        } else {
            // Without online pay the type 2 popup is shown on every tap, and its button starts
            // card binding.
            if (this.getParent() == null || this.getParent().getView() == null) {
                return;
            }
            if (this.getParent().getView().getView() == null) {
                return;
            }
            GlobalSPUtil.setClickedOpenRide(mContext);
            OpenRideIntroPopWin openRideIntroPopWin1 = new OpenRideIntroPopWin(mContext,
                    this.getParent().getView().getView(), 2);
            openRideIntroPopWin1.setOnClickListener(new OpenRideIntroPopWin.OnBtnClickListener() {
                @Override
                public void btnClick() {
                    addOnlineCreditCard();
                }

                @Override
                public void closeBtnClick() {
                    FormStore.getInstance().setIsFromOpenRide(false);
                }
            });
            openRideIntroPopWin1.show();
        }
        // Tracked for both branches, but not when an early return skips it.
        GlobalOmegaUtils.trackEvent("Pas_99GO_icon_sw");
    }

    @Override
    protected void onBackHome(Bundle bundle) {
        super.onBackHome(bundle);
        // Resubscribes what onLeaveHome dropped; the sticky subscription gives the latest toolkit
        // visibility at once.
        BaseEventPublisher.getPublisher().subscribeSticky("event_visibility_changed",
                mOnSafeToolkitVisibilityListener);
        subscribe("event_xpanel_height_changed", mOnHeightChangedEventListener);
        subscribe("event_xpanel_height_changed_scroll_listener", mOnScrollEventListener);
        subscribe("event_handle_open_ride_deep_link", mDeepLinkReceiver);
        // Checks availability again and also restores the saved entrance visibility after one
        // second.
        checkOpenRideAvailable();
        refreshOpenRideEntranceVisible();
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        BaseEventPublisher.getPublisher().unsubscribe("event_visibility_changed",
                mOnSafeToolkitVisibilityListener);
        unsubscribe("event_xpanel_height_changed", mOnHeightChangedEventListener);
        unsubscribe("event_xpanel_height_changed_scroll_listener", mOnScrollEventListener);
        unsubscribe("event_handle_open_ride_deep_link", mDeepLinkReceiver);
    }

    /**
     * Separate from the base class's own flag of the same name, so each class skips only its own
     * first resume.
     */
    private boolean isFirstAdd = true;

    @Override
    protected void onPageResume() {
        super.onPageResume();
        if (!isFirstAdd) {
            // On later resumes both this class and the base class call the check; the second call
            // returns early while a request is still in flight.
            checkOpenRideAvailable();
        }
        isFirstAdd = false;
    }
}
