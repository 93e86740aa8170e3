/*
 * Passenger destination picker: it fills the welcome and where-to areas from the home index model
 * and offers a one-tap guessed-destination shortcut built from values held in DestRecCache. The
 * start and end addresses, pay type and card index are read from that cache on add, and again each
 * time the update event fires. onAdd subscribes both listeners and onRemove unsubscribes them. A
 * shortcut tap copies the cached values into the shared FormStore and forwards to page 10102.
 */
package com.didiglobal.vamos.destpicker.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.global.lib.common.store.Store;
import com.didi.global.vamos.pax.common.http.response.PaxHomeIndexResponseModel;
import com.didi.sdk.address.address.entity.Address;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.common.cache.DestRecCache;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasLocationUtil;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;
import com.didiglobal.vamos.destpicker.view.IVasDestpickerView;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public class VasPaxDestpickerPresenter extends AbsVasDestpickerPresenter {

    /**
     * Request code for the picker result: RESULT_OK forwards to page 10102, and any other result
     * code clears FormStore.
     */
    private static final int PICKER_ACTIVITY_RESULT = 201;

    private Address mFromAddress;
    private Address mToAddress;

    /**
     * Copied from the index model's isAccess and stays false until a model arrives. The click
     * event logs state 0 when it is true and 1 when it is false.
     */
    private boolean mVerifyCPF = false;

    public VasPaxDestpickerPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);

        // Uses a home index model the store already holds, so the view is filled before the first
        // publish event; if none is cached, mHomeIndexListener fills it later.
        PaxHomeIndexResponseModel model = Store.getData(PaxHomeIndexResponseModel.class, "", "");
        if (model != null) {
            mView.setWelcomeData(model.welcomeImage, model.welcomeText);
            mView.setWhereToData(model.whereToIcon, model.whereToTitle, model.whereToSubTitle, model.pendantText);
            mVerifyCPF = model.isAccess;
        }

        mView.setBackground(mContext.getResources().getDrawable(R.drawable.vas_pax_home_dest_picker_bg));
        mView.setPickerBackground(mContext.getResources().getDrawable(R.drawable.vas_pax_home_dest_picker_button_bg));

        // The base onAdd already called updateDestRecUI before these values were loaded, so the
        // call below is needed for isShowDestRecUI and getDestName to see them.
        mFromAddress = DestRecCache.getInstance(mContext).getStartAddress();
        mToAddress = DestRecCache.getInstance(mContext).getEndAddress();
        mPayType = DestRecCache.getInstance(mContext).getPayType();
        mCardIndex = DestRecCache.getInstance(mContext).getCardIndex();
        mView.updateDestRecUI();

        subscribe("vas_pax_index_model_publish", mHomeIndexListener);
        subscribe("vas_update_dest_rec_info", mRideConfirmJumpListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();

        // Unsubscribing needs the same keys and listener instances that onAdd subscribed.
        unsubscribe("vas_pax_index_model_publish", mHomeIndexListener);
        unsubscribe("vas_update_dest_rec_info", mRideConfirmJumpListener);

    }

    /**
     * Ignores a null model; otherwise it applies the same fields as the cached-model path in
     * onAdd.
     */
    private BaseEventPublisher.OnEventListener mHomeIndexListener = new BaseEventPublisher.OnEventListener<PaxHomeIndexResponseModel>() {
        @Override
        public void onEvent(String key, PaxHomeIndexResponseModel model) {
            if (model == null) {
                return;
            }
            mView.setWelcomeData(model.welcomeImage, model.welcomeText);
            mView.setWhereToData(model.whereToIcon, model.whereToTitle, model.whereToSubTitle, model.pendantText);
            mVerifyCPF = model.isAccess;
        }
    };

    @Override
    void trackClickEvent() {
        Map<String, Object> map = new HashMap<>();
        map.put("product_id", VasBusinessUtils.getProductId());
        map.put("user_type", "rider");
        map.put("state", mVerifyCPF ? 0 : 1);
        VasOmegaUtil.trackEvent("pas_destinationbox_ck", map);
    }

    @Override
    public boolean isShowDestRecUI() {
        if (!isAddressValid(mFromAddress)) {
            return false;
        }

        if (!isAddressValid(mToAddress)) {
            return false;
        }

        return true;
    }

    private boolean isAddressValid(Address address) {
        return address != null;
    }

    @Override
    public String getDestName() {
        if (mToAddress != null && !TextUtils.isEmpty(mToAddress.getDisplayName())) {
            return mToAddress.getDisplayName();
        } else {
            return "";
        }
    }

    @Override
    public void onDestRecClick() {
        super.onDestRecClick();

        // A missing start address falls back to getDefaultStartAddress and is stored in
        // mFromAddress, so later taps reuse it.
        if (mFromAddress == null) {
            mFromAddress = getDefaultStartAddress();
        }

        if (mFromAddress == null) {
            return;
        } else if (mToAddress == null) {
            return;
        }

        FormStore.getInstance().setStartAddress(mFromAddress);
        FormStore.getInstance().setEndAddress(mToAddress);
        // The value -1 means no pay type was cached, and an empty card index means none was
        // cached; FormStore is left as it is in those cases.
        if (mPayType >= 0) {
            FormStore.getInstance().setPayType(mPayType);
        }
        if (!TextUtils.isEmpty(mCardIndex)) {
            FormStore.getInstance().setCardIndex(mCardIndex);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("back_visibility", true);

        // FormStore is filled before the forward so the values are in place when page 10102 opens.
        forward(10102, bundle);

        Map<String, Object> map = new HashMap<>();
        map.put("product_id", VasBusinessUtils.getProductId());
        // Latitude and longitude are logged as strings; for example, a latitude of -23.5 becomes
        // "-23.5".
        map.put("address", mToAddress.getAddress());
        map.put("address_lat", String.valueOf(mToAddress.getLatitude()));
        map.put("address_lng", String.valueOf(mToAddress.getLongitude()));
        VasOmegaUtil.trackEvent("requireDlg_guessDestination_ck", map);
    }

    /**
     * Falls back to a placeholder "current location" address when no reverse-geocoded one exists.
     */
    private Address getDefaultStartAddress() {
        // The placeholder sits at 0,0 with city id -1 and carries the localized current-location
        // text as display name, address and full name, so it never returns null.
        Address address = OasLocationUtil.getInstance().getReverseAddress();
        if (address == null) {
            address = new Address();
            address.setLatitude(0d);
            address.setLongitude(0d);
            address.setCityId(-1);
            String text = mContext.getResources().getString(R.string.global_sug_current_location);
            address.setDisplayName(text);
            address.setAddress(text);
            address.setFullName(text);
        }
        return address;
    }

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mRideConfirmJumpListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent data) {
            // Guards against the listener receiving any key other than the one it is subscribed
            // to.
            if (!"vas_update_dest_rec_info".equals(key)) {
                return;
            }

            // Reloads the same four cached values as onAdd, then redraws the shortcut.
            mFromAddress = DestRecCache.getInstance(mContext).getStartAddress();
            mToAddress = DestRecCache.getInstance(mContext).getEndAddress();
            mPayType = DestRecCache.getInstance(mContext).getPayType();
            mCardIndex = DestRecCache.getInstance(mContext).getCardIndex();

            mView.updateDestRecUI();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICKER_ACTIVITY_RESULT) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("back_visibility", true);
                forward(10102, bundle);
            } else {
                FormStore.getInstance().clear();
            }
        }
    }

    /**
     * These are initialized during construction, before onAdd runs, so the checks in
     * onDestRecClick see -1 or an empty string until the cache supplies values.
     */
    private int mPayType = -1;
    private String mCardIndex = "";
}
