/*
 * Shared presenter logic for the phone entrance. On add it asks the subclass through isViewVisible
 * whether the order data exists. If it does not, the view is hidden; if it does, getPhoneInfo
 * builds a PhoneInfo that sets the enabled, clickable and security-badge state. Subclasses cache
 * their order inside isViewVisible, and getPhoneInfo reads that cache, so the base class calls
 * getPhoneInfo only after isViewVisible returned true. A click from the view or from the published
 * event logs a tracking event and opens the dialer. For virtual numbers it first shows a security
 * dialog, but only once. On remove the presenter unsubscribes and dismisses any dialog still open.
 */
package com.didiglobal.vamos.comp.phoneentrance.presenter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.model.DrvOrderDetail;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.view.dialog.AlertDialogBase;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasSPUtil;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.didiglobal.vamos.comp.phoneentrance.model.PhoneInfo;
import com.didiglobal.vamos.comp.phoneentrance.view.IPhoneEntranceView;
import com.didiglobal.vamos.comp.phoneentrance.view.PhoneSecurityDialog;
import com.quavaro.R;

public abstract class AbsPhoneEntrancePresenter
        extends IPresenter<IPhoneEntranceView>
        implements IPhoneEntranceView.OnPhoneEntranceClickListener {

    /**
     * Copied from params at construction and used to choose the tracking event and the dialog
     * strings.
     */
    private int mRole;
    protected PhoneInfo mPhoneInfo;
    /**
     * Set while the security dialog is open so onRemove can dismiss it; the dialog callbacks clear
     * it.
     */
    private AlertDialogBase mPhoneSecurityDialog;

    /**
     * Lets other components trigger the same click flow by publishing this event key.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mPhoneEntranceClickedListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            onPhoneEntranceClick();
        }
    };

    public AbsPhoneEntrancePresenter(ComponentParams params) {
        super(params);
        mRole = params.role;
    }

    @Override
    protected void onAdd(Bundle bundle)
    {
        super.onAdd(bundle);

        subscribe("vas_event_phone_entrance_click", mPhoneEntranceClickedListener);

        // INVISIBLE keeps the layout space. Returning here leaves mPhoneInfo null, so later clicks
        // do nothing.
        if (!isViewVisible()) {
            mView.getView().setVisibility(View.INVISIBLE);
            return;
        }

        // Relies on the order that isViewVisible has just cached in the subclass.
        mPhoneInfo = getPhoneInfo();

        // Both conditions are needed: available true with a null phoneNum still gives false, and
        // the view stays disabled.
        boolean enable = mPhoneInfo.available && !TextUtils.isEmpty(mPhoneInfo.phoneNum);
        mView.setEnable(enable);
        mView.setPhoneClickable(enable);
        mView.setSecurityVisible(mPhoneInfo.isVirtual);
    }

    protected abstract PhoneInfo getPhoneInfo();

    protected abstract boolean isViewVisible();

    @Override
    protected void onRemove()
    {
        super.onRemove();
        unsubscribe("vas_event_phone_entrance_click", mPhoneEntranceClickedListener);

        if (mPhoneSecurityDialog != null) {
            // Allowing state loss lets the dismissal run even after the host has saved its
            // instance state.
            mPhoneSecurityDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onPhoneEntranceClick() {

        // Null when the view was hidden in onAdd.
        if (mPhoneInfo == null) return;

        trackPhoneEntranceClickEvent();

        // The dialog appears only for a virtual number that has not yet been shown the notice;
        // non-virtual numbers always dial directly.
        if (mPhoneInfo.isVirtual && needShowPhoneSecurityDialog()) {
            showPhoneSecurityDialog();
        } else {
            actionCall(mPhoneInfo.phoneNum);
        }
    }

    private void trackPhoneEntranceClickEvent() {
        // Role 1 is the driver side, role 0 the passenger side.
        if (1 == mRole) {
            DrvOrderDetail order = DrvOrderCache.getInstance().getCurrentOrder();
            if (order != null) {
                // Only role 1 and role 0 are tracked, and only when a current order exists; the
                // scene value comes from the order status.
                VasOmegaUtil.trackEvent("ibt_gd_vamospassenger_phone_ck", "page", VasOmegaUtil.getDrvScene(order.getStatus()));
            }
        } else if (0 == mRole) {
            PsngerOrder order = PsngerOrderHelper.getOrder();
            if (order != null) {
                VasOmegaUtil.trackEvent("ibt_gp_vamosdrivercard_phone_ck", "page", VasOmegaUtil.getPaxScene(order.status));
            }
        }
    }

    private boolean needShowPhoneSecurityDialog() {
        // Reads the flag that showPhoneSecurityDialog stores before it builds the dialog.
        return !OasSPUtil.isPhoneSecurityDialogShown(mContext);
    }

    private void showPhoneSecurityDialog() {
        if (getHost() == null) {
            return;
        }
        // The flag is stored before the dialog is built, so the notice is not offered again even
        // if no fragment manager is available to show it.
        OasSPUtil.setPhoneSecurityDialogShown(mContext);

        String title;
        if (mRole == 0) {
            title = ResourcesHelper.getString(mContext, R.string.Global_Rider_Vamos_Anonymous_Call_PAX_Registration_number_nMAn);
        } else {
            title = ResourcesHelper.getString(mContext, R.string.Global_Driver_Vamos_Anonymous_Call_DRV_Registration_number_AvJc);
        }

        // The passenger side sees call-driver text and the driver side sees call-rider text.
        String callText = mRole == 0 ? ResourcesHelper.getString(mContext, R.string.global_call_driver) : ResourcesHelper.getString(mContext, R.string.global_call_rider);
        String cancelText = ResourcesHelper.getString(mContext, R.string.global_phone_security_dialog_cancel);

        PhoneSecurityDialog.Builder builder = new PhoneSecurityDialog.Builder();
        builder.setTitle(title);
        builder.setCancelListener(cancelText, new PhoneSecurityDialog.OnCancelClickedListener() {
            @Override
            public void onCancelClicked(PhoneSecurityDialog dialog) {
                dialog.dismiss();
                // Clearing the reference stops onRemove from dismissing a dialog that is already
                // closed.
                mPhoneSecurityDialog = null;
            }
        });
        builder.setConfirmListener(callText, new PhoneSecurityDialog.OnConfirmClickedListener() {
            @Override
            public void onConfirmClicked(PhoneSecurityDialog dialog) {
                dialog.dismiss();
                // Dials the number captured in mPhoneInfo, the same number a direct click would
                // use.
                actionCall(mPhoneInfo.phoneNum);
                mPhoneSecurityDialog = null;
            }
        });

        mPhoneSecurityDialog = builder.build(mContext);
        if (getHost() != null && getHost().getFragmentManager() != null) {
            mPhoneSecurityDialog.show(getHost().getFragmentManager(), null);
        }
    }

    protected void actionCall(String phoneNum)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call
        // itself.
        intent.setData(Uri.parse("tel:" + phoneNum));

        try {
            // If no activity handles the intent, the exception is swallowed and the click has no
            // visible effect.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No dialer available; ignore.
        }
    }

}
