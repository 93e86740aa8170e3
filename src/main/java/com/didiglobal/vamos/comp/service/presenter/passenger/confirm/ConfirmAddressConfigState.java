/*
 * Decides whether a departure point loaded on the confirm-address map can be accepted at once or
 * must first be checked against the estimate service, and publishes the outcome on the event bus.
 * Nothing is received until subscribeConfig registers the map-loaded, load-failed and
 * reset-location listeners, and unsubscribeConfig removes those same listener instances. A loaded
 * address goes through onDepartureAddressLoaded into dispatchInterceptStartAddress. That method
 * either writes the address straight into the shared FormStore, or requests config through
 * EstimateDateRequest and writes it when the reply arrives. The ignoreIntercept flag is shared
 * between the reset-location listener and that reply handler.
 */
package com.didiglobal.vamos.comp.service.presenter.passenger.confirm;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.global.lib.common.util.EmptyUtil;
import com.didi.map.sdk.departure.DepartureAddress;
import com.didi.oasis.utils.TextUtil;
import com.didi.sdk.address.address.entity.Address;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.business.event.ConfirmAddressDataEvent;
import com.didiglobal.oasis.business.request.PsgRequestListener;
import com.didiglobal.oasis.business.request.model.confirm.PaxEstimateModel;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.DataConverter;
import com.sdk.poibase.model.RpcPoi;

public class ConfirmAddressConfigState {

    private ComponentParams mComponentParams;
    /**
     * Optional listener for the network phase. Every use is null-checked, so passing null only
     * skips the start, success and fail notifications.
     */
    private IConfirmConfigCallback mCallback;

    /**
     * Set by the reset-location click so that the next dispatch takes the network path even when
     * the distance check would pass. It is cleared only by a reply whose errno is zero or more.
     */
    private boolean ignoreIntercept = false;

    public ConfirmAddressConfigState(ComponentParams params, IConfirmConfigCallback callback) {
        mComponentParams = params;
        mCallback = callback;
    }

    /**
     * Converts the map's departure to an Address and passes its RpcPoi along. A null payload is
     * dropped and publishes no event.
     */
    private BaseEventPublisher.OnEventListener<DepartureAddress> mMapDepartureLoadedListener = new BaseEventPublisher.OnEventListener<DepartureAddress>() {
        @Override
        public void onEvent(String eventName, DepartureAddress departureAddress) {
            // 拦截起点POI,触发业务逻辑，eventName="vas_event_confirm_address_departure_business_load_success"，
            // event类型为ConfirmAddressDataEvent
            if (departureAddress != null) {
                Address address = DataConverter.convert(departureAddress);
                onDepartureAddressLoaded(address, departureAddress.getAddress());
            }
        }
    };

    /**
     * A failed load still takes the same path. A null address therefore reaches
     * dispatchInterceptStartAddress, because isSameLocation returns false for null.
     */
    private BaseEventPublisher.OnEventListener<Address> mMapDepartureLoadedFailedListener = new BaseEventPublisher.OnEventListener<Address>() {
        @Override
        public void onEvent(String eventName, Address address) {
            onDepartureAddressLoaded(address, null);
        }
    };

    /**
     * An unchanged location publishes the ignore event and leaves the store untouched. Any other
     * location is recorded as the first start address, replacing the previous one, and is then
     * dispatched. The poi argument is not read.
     */
    private void onDepartureAddressLoaded(Address address, RpcPoi poi) {
        if (!isSameLocation(address)) {
            FormStore.getInstance().setFirstStartAddress(address);
            dispatchInterceptStartAddress(address);
        } else {
            BaseEventPublisher.getPublisher().publish("vas_event_confirm_address_departure_business_ignore");
        }
    }

    /**
     * Compares coordinates with exact double equality, so a shift of even 0.000001 degrees counts
     * as a new location. A null on either side means not the same.
     */
    private boolean isSameLocation(Address address) {
        Address departureAddress = FormStore.getInstance().getDepartureAddress();
        return address != null && departureAddress != null && address.latitude == departureAddress.latitude
                && address.longitude == departureAddress.longitude;
    }

    /**
     * Re-runs the dispatch for whatever departure FormStore currently holds, which can be null if
     * none has been stored.
     */
    public void retry() {
        dispatchInterceptStartAddress(FormStore.getInstance().getDepartureAddress());
    }

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String eventName, BaseEventPublisher.NullEvent event) {
            if ("vas_event_confirm_address_map_reset_location_clicked".equals(eventName)) {
                ignoreIntercept = true;
            }
        }
    };

    /**
     * 是否拦截起点
     *
     * @param address 起点
     * @return false:不拦截 true:拦截
     */
    public boolean dispatchInterceptStartAddress(final Address address) {
        // Fast path: the address is accepted without a request and an address-only event is
        // published. The estimate model and selected estimate are cleared so quotes from an
        // earlier start are not reused. Returning false tells the caller that no request was made.
        if (!ignoreIntercept && !interceptDistance(address)) {
            BaseEventPublisher.getPublisher().publish("vas_event_confirm_address_departure_business_load_success", new ConfirmAddressDataEvent(address));
            FormStore.getInstance().setDepartureAddress(address); // 设置起点
            FormStore.getInstance().setPaxConfirmEstimateModel(null);
            FormStore.getInstance().setPaxConfirmSelectedEstimateData(null);
            return false;
        }
        if (mCallback != null) {
            mCallback.onConfigNetStart();
        }
        // Slow path: the departure is written to the store only inside the reply handler, so until
        // then FormStore still holds the previous start.
        EstimateDateRequest.getConfig4ConfirmAddress(mComponentParams.bizCtx, address,
                new PsgRequestListener<PaxEstimateModel>() {
                    @Override
                    public void onSuccess(PaxEstimateModel data) {
                        FormStore.getInstance().setPaxConfirmEstimateModel(data);
                        // Picks the first estimate whose carpoolWilling equals the stored
                        // preference. With three entries where only the second matches, the second
                        // is stored; with no match, null is stored. An empty or missing list
                        // leaves the previously selected estimate untouched.
                        if (data != null && !EmptyUtil.isEmpty(data.estimate_data)) {
                            PaxEstimateModel.EstimateData selectedEstimateData = null;
                            for (PaxEstimateModel.EstimateData estimateData : data.estimate_data) {
                                if (estimateData != null && FormStore.getInstance().getCarpoolWilling() == estimateData.carpoolWilling) {
                                    selectedEstimateData = estimateData;
                                    break;
                                }
                            }
                            FormStore.getInstance().setPaxConfirmSelectedEstimateData(selectedEstimateData);
                        }
                        handle(data);
                    }

                    @Override
                    public void onFailure(PaxEstimateModel data) {
                        handle(data);
                    }

                    // Shared by success and failure. A negative errno skips the event, the
                    // tracking and the flag reset, but the callback below is still told success or
                    // failure according to isAvailable.
                    private void handle(PaxEstimateModel data) {
                        FormStore.getInstance().setDepartureAddress(address); // 设置起点
                        if (data.errno >= 0) {
                            String errTitle = null;
                            String errMsg = null;
                            String popupTitle = null;
                            String popupContent = null;

                            if (data.antispam != null) {
                                errTitle = data.antispam.title;
                            }
                            if (data.antispam != null) {
                                errMsg = data.antispam.msg;
                            }
                            if (data.popup != null) {
                                popupTitle = data.popup.title;
                            }
                            if (data.popup != null) {
                                popupContent = data.popup.showMsg;
                            }
                            // The tip is shown when either the antispam title or the antispam
                            // message is non-empty. The popup fields are passed through without
                            // affecting it.
                            boolean showTip = false;
                            if (TextUtil.isEmpty(errTitle) && TextUtil.isEmpty(errMsg)) {
                                showTip = false;
                            } else {
                                showTip = true;
                            }
                            // 拦截完成，触发业务逻辑
                            BaseEventPublisher.getPublisher().publish(
                                    "vas_event_confirm_address_departure_business_load_success",
                                    new ConfirmAddressDataEvent(showTip, errTitle, errMsg, data.isAvailable(), popupTitle, popupContent, address));
                            if (showTip) {
                                VasOmegaUtil.trackEvent("gp_vamosPickupconfirm_replace_sw");
                            }
                            // Because the flag is reset here, one reply with errno of zero or more
                            // is needed after a reset-location click before the fast path can be
                            // used again.
                            if (ignoreIntercept) {
                                ignoreIntercept = false;
                            }
                        }

                        if (mCallback != null) {
                            if (data.isAvailable()) {
                                mCallback.onConfigNetSuccess();
                            } else {
                                mCallback.onConfigNetFail(data.errno, data.text);
                            }
                        }
                    }
                });
        // True means a request was sent and the result will arrive through the event and the
        // callback.
        return true;
    }

    /**
     * Delegates entirely to FormStore.isWarningDistance. A true result forces the request path.
     */
    private boolean interceptDistance(Address address) {
        return FormStore.getInstance().isWarningDistance(address);
    }

    /**
     * Must be paired with unsubscribeConfig. The listener fields are the same instances in both
     * methods, which is what lets unsubscribe find them.
     */
    public void subscribeConfig() {
        BaseEventPublisher.getPublisher().subscribe("vas_event_confirm_address_map_departure_load_success", mMapDepartureLoadedListener);
        BaseEventPublisher.getPublisher().subscribe("vas_event_confirm_address_map_departure_load_failed", mMapDepartureLoadedFailedListener);
        BaseEventPublisher.getPublisher().subscribe("vas_event_confirm_address_map_reset_location_clicked", mEventListener);
    }

    public void unsubscribeConfig() {
        BaseEventPublisher.getPublisher().unsubscribe("vas_event_confirm_address_map_departure_load_success", mMapDepartureLoadedListener);
        BaseEventPublisher.getPublisher().unsubscribe("vas_event_confirm_address_map_departure_load_failed", mMapDepartureLoadedFailedListener);
        BaseEventPublisher.getPublisher().unsubscribe("vas_event_confirm_address_map_reset_location_clicked", mEventListener);
    }

    public interface IConfirmConfigCallback {
        void onConfigNetStart();

        void onConfigNetSuccess();

        void onConfigNetFail(int errno, String text);
    }
}
