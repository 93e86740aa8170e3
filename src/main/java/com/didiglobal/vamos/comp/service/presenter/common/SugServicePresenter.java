/*
 * Handles the result of the address suggestion page. It takes the chosen start and end addresses,
 * fills a missing start from the current reverse-geocoded location, stores both in the shared
 * FormStore and moves on. The next step depends on the flag read in onAdd and on the role. A
 * route-add entry simply goes back; role 1 opens a confirm picker and, if the user confirms,
 * forwards to page 10502; role 0 forwards to page 10102. A missing address or a cancelled picker
 * goes back and clears the FormStore.
 */
package com.didiglobal.vamos.comp.service.presenter.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.didi.address.AddressResult;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.address.address.entity.Address;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.common.utils.OasLocationUtil;
import com.didiglobal.oasis.common.utils.VasConstant;
import com.didiglobal.vamos.comp.service.presenter.AbsServicePresenter;
import com.quavaro.R;

public class SugServicePresenter extends AbsServicePresenter {

    private Address mStartAddress;
    private Address mEndAddress;
    private boolean isFromAddRoute;

    public SugServicePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Expects a non-null bundle; a missing key leaves the flag false.
        isFromAddRoute = bundle.getBoolean("from_add_route", false);
    }

    @Override
    protected void onSubscribeEventReceiver() {
        super.onSubscribeEventReceiver();
        subscribe("vas_event_sug_page_result_callback", mSugPageCallbackListener);
    }

    @Override
    protected void onUnsubscribeEventReceiver() {
        super.onUnsubscribeEventReceiver();
        unsubscribe("vas_event_sug_page_result_callback", mSugPageCallbackListener);
        // Also hides any loading view once events stop arriving.
        hideLoading();
    }

    private BaseEventPublisher.OnEventListener<AddressResult> mSugPageCallbackListener = new BaseEventPublisher.OnEventListener<AddressResult>() {
        @Override
        public void onEvent(String key, AddressResult event) {
            if (event != null) {
                mStartAddress = event.start;
                mEndAddress = event.end;
                if (mStartAddress == null) {//当起点地址不存在时，默认为当前定位地址
                    mStartAddress = getDefaultStartAddress();
                }
                // The end address has no fallback, so a result without one goes back.
                if (mStartAddress == null || mEndAddress == null) {
                    close2Back();
                } else {
                    prepareForwardPage(mStartAddress, mEndAddress);
                }
            } else {
                close2Back();
            }
        }
    };

    private Address getDefaultStartAddress() {
        Address reverseAddress = OasLocationUtil.getInstance().getReverseAddress();
        if (null == reverseAddress) {
            // When no location is known, builds a placeholder at 0,0 with city id -1, labelled
            // with the current-location string, so the flow can still proceed.
            reverseAddress = new Address();
            reverseAddress.setLatitude(0.0);
            reverseAddress.setLongitude(0.0);
            reverseAddress.setCityId(-1);

            String address = mContext.getResources().getString(R.string.global_sug_current_location);
            reverseAddress.setDisplayName(address);
            reverseAddress.setAddress(address);
            reverseAddress.setFullName(address);
        }
        return reverseAddress;
    }

    /**
     * Request code for the role-1 picker, checked in onActivityResult.
     */
    private static final int PICKER_ACTIVITY_RESULT = 101;

    private void prepareForwardPage(Address startAddress, Address endAddress) {
        // Addresses are stored before any navigation so the next page can read them from
        // FormStore.
        FormStore.getInstance().setStartAddress(startAddress);
        FormStore.getInstance().setEndAddress(endAddress);

        if (isFromAddRoute) {
            goBack();
        } else if (mComponentParams.role == 1) {
            Intent intent = VasConstant.makeConfirmPicker(mContext, mComponentParams.role, 1);
            startActivityForResult(intent, PICKER_ACTIVITY_RESULT);
        } else if (mComponentParams.role == 0) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("back_visibility", true);
            forward(10102, bundle);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICKER_ACTIVITY_RESULT) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("back_visibility", true);
                // Roles other than 1 get no forward, even on success.
                if (mComponentParams.role == 1) {
                    forward(10502, bundle);
                }
            } else {
                close2Back();
            }
        }
    }

    private void close2Back() {
        goBack();
        // Clears the stored addresses after going back, so a partial form is not reused.
        FormStore.getInstance().clear();
    }

}
