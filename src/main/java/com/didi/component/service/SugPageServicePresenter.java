package com.didi.component.service;

import android.os.Bundle;

import com.didi.address.AddressResult;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.address.address.entity.Address;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

/**
 * The order service of the ride suggestion page (2002): the address the passenger chose there
 * becomes the form's end (the start stays the home's pick-up unless one was chosen there) and the trip
 * goes on to the confirm page (1030); with no end chosen the page closes. Opened from the trip page
 * (1010) to change the destination, the page goes back and tells the trip page the new end.
 */
public class SugPageServicePresenter extends AbsServicePresenter {

    /** Opened from the trip page: the pick is the trip's new destination. */
    private boolean mChangeEnd;

    private final BaseEventPublisher.OnEventListener<AddressResult> mSugResultListener =
            new BaseEventPublisher.OnEventListener<AddressResult>() {
                @Override
                public void onEvent(String key, AddressResult result) {
                    if (mChangeEnd) {
                        goBack();
                        if (result != null && result.end != null) {
                            doPublish("event_sug_page_change_end_address", result.end);
                        }
                        return;
                    }
                    Address start = result == null || result.start == null ? homeStart() : result.start;
                    if (result == null || result.end == null || start == null) {
                        goBack();
                        return;
                    }
                    FormStore.getInstance().setStartAddress(start);
                    FormStore.getInstance().setEndAddress(result.end);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("back_visibility", true);
                    forward(1030, bundle);
                }
            };

    /** The form's start, else the home pin's departure, else where the passenger is. */
    private Address homeStart() {
        Address start = FormStore.getInstance().getStartAddress();
        if (start == null) {
            start = FormStore.getInstance().getNewStartAddress();
        }
        DIDILocation location = DIDILocationManager.getInstance(mContext).getLastKnownLocation();
        if (start == null && location != null) {
            start = new Address();
            start.latitude = location.getLatitude();
            start.longitude = location.getLongitude();
        }
        return start;
    }

    public SugPageServicePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        mChangeEnd = bundle != null && bundle.getInt("extra_from") == 1010;
    }

    @Override
    protected void onSubscribeEventReceiver() {
        subscribe("event_sug_page_result_callback", mSugResultListener);
    }

    @Override
    protected void onUnsubscribeEventReceiver() {
        unsubscribe("event_sug_page_result_callback", mSugResultListener);
    }
}
