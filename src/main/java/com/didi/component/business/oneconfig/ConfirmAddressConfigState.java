/*
 * Decides whether the pickup address's city is open for the form's car level and publishes an
 * enable or unenable city event for the confirm page. Departure-loaded and suggestion-page events
 * feed dispatchInterceptStartAddress. It reuses the cached verdict when the city matches the
 * previous one, checks the local config when the city is the business city, and fetches config for
 * any other city. Fetch results are posted to the UI thread, reported through the callback's
 * start, success and fail hooks, and then mapped to open or not open. mPreAddressCityId and
 * mPreCityOpen are shared by the synchronous path and these posted callbacks.
 */
package com.didi.component.business.oneconfig;

import com.didi.address.AddressResult;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.BusinessUtils;
import com.didi.component.common.net.CarRequest;
import com.didi.component.common.util.DataConverter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.map.global.model.DepartureAddress;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.misconfig.model.CarGrop;
import com.didi.sdk.misconfig.model.CarInfo;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.UiThreadHandler;

import java.util.List;

/**
 * 上车点的城市改变或者开启关闭时影响数据请求情况
 */
public class ConfirmAddressConfigState extends AbsConfirmConfigState {
    /**
     * City id of the last pickup address handled. It starts as the business city and is set before
     * a network answer arrives, then restored if that fetch fails.
     */
    protected int mPreAddressCityId;
    /**
     * Open verdict cached for mPreAddressCityId. It starts true, so a first pickup in the business
     * city counts as open without any check.
     */
    protected boolean mPreCityOpen;

    private final Logger mLogger = LoggerFactory.getLogger(getClass());

    /**
     * Runs the city check whenever a departure finishes loading, after converting it to an
     * address; a null payload is ignored.
     */
    private BaseEventPublisher.OnEventListener<DepartureAddress> mDepatureLoadedListener = new BaseEventPublisher.OnEventListener<DepartureAddress>() {
        @Override
        public void onEvent(String key, DepartureAddress o) {
            if (o != null) {
                Address address = DataConverter.convert(o.getAddress());
                dispatchInterceptStartAddress(address);
            }
        }
    };

    /**
     * On return from the suggestion page, requests a fresh estimate only when the city check
     * started no fetch and a start or end address exists.
     */
    private BaseEventPublisher.OnEventListener<AddressResult> mSugPageCallbackListener = new BaseEventPublisher.OnEventListener<AddressResult>() {
        @Override
        public void onEvent(String key, AddressResult o) {
            if (o == null) {
                return;
            }
            if (!dispatchInterceptStartAddress(o.start)) {
                if (o.start != null || o.end != null) {
                    BaseEventPublisher.getPublisher().publish("estimate_get_estimate");
                }
            }
        }
    };

    public ConfirmAddressConfigState(BusinessContext businessContext, IConfirmConfigCallback configCallback) {
        super(businessContext, configCallback);
        this.mPreAddressCityId = BusinessUtils.getCurrentCityId(businessContext);
        this.mPreCityOpen = true;
    }

    /**
     * Must be paired with unsubscribeConfig, which removes these same listener instances; until
     * then they stay registered on the shared publisher.
     */
    public void subscribeConfig() {
        BaseEventPublisher.getPublisher().subscribe("event_to_form_departure_load_success", mDepatureLoadedListener);
        BaseEventPublisher.getPublisher().subscribe("event_confirm_page_result_callback", mSugPageCallbackListener);
    }

    public void unsubscribeConfig() {
        BaseEventPublisher.getPublisher().unsubscribe("event_to_form_departure_load_success", mDepatureLoadedListener);
        BaseEventPublisher.getPublisher().unsubscribe("event_confirm_page_result_callback", mSugPageCallbackListener);
    }

    /**
     * Returns true only when a network fetch was started, which the suggestion listener treats as
     * intercepting its estimate; a null context or address returns false with no effect. Example:
     * previous city 5 is open, business city 5, new pickup in city 8, so config is fetched, true
     * is returned and mPreAddressCityId becomes 8 at once.
     */
    public boolean dispatchInterceptStartAddress(Address startAddress) {
        boolean isIntercept = false;
        if(mBusinessContext != null && startAddress != null) {
            int businessCityId = BusinessUtils.getCurrentCityId(mBusinessContext);
            int curAddressCityId = startAddress.getCityId();
            mLogger.info(">>>>opencity>>>>>>>businessCityId:" + businessCityId + ", curAddressCityId:" + curAddressCityId + ", preAddressCityId:" + this.mPreAddressCityId);
            mLogger.info(">>>>opencity>>>>>>>preCityOpen:" + this.mPreCityOpen);
            // A pickup in the same city as last time reuses the cached verdict instead of
            // evaluating again.
            if(curAddressCityId == this.mPreAddressCityId){
                if(this.mPreCityOpen){
                    this.doCityOpen(startAddress);
                }else{
                    this.doCityNotOpen(startAddress);
                }
            }else if(curAddressCityId == businessCityId){
                //判断业务config是否有效
                if(BusinessUtils.isMisInvalid(mBusinessContext)){
                    this.doCityNotOpen(startAddress);
                }else{
                    this.doCityOpen(startAddress);
                }
            }else{
                // Unknown city: the verdict arrives later from the UI-thread callback.
                this.getMisConfigFromNet(startAddress);
                isIntercept = true;
            }
            // Recorded in every branch, including the fetch branch, before the fetch completes.
            this.mPreAddressCityId = curAddressCityId;

        }
        return isIntercept;
    }

    /**
     * 异步获取config,默认第一个位开放城市
     *
     */
    protected void getMisConfigFromNet(final Address startAddress) {
        if (mConfigCallback != null) {
            mConfigCallback.onNetStart();
        }
        // Captured before dispatchInterceptStartAddress overwrites the field, so a failure can
        // roll back to the earlier city.
        final int preCityId = this.mPreAddressCityId;
        CarRequest.getMisConfigFromNet(startAddress.latitude, startAddress.longitude, startAddress.cityId, new FetchCallback<List<CarGrop>>() {
            @Override
            public void onFail(int i) {
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Rolls back only if no later pickup has replaced the city meanwhile; for
                        // example, a fetch for 8 fails after the field moved from 5 to 8, so it
                        // returns to 5.
                        if (mPreAddressCityId == startAddress.getCityId()) {
                            mPreAddressCityId = preCityId;
                        }
                        if (mConfigCallback != null) {
                            mConfigCallback.onNetFail();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final List<CarGrop> carGrops) {
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The verdict below is for this address's city, also after a retry.
                        mPreAddressCityId = startAddress.getCityId();
                        if (mConfigCallback != null) {
                            mConfigCallback.onNetSuccess();
                        }
                        if (isCityOpen(carGrops)) {
                            doCityOpen(startAddress);
                        } else {
                            doCityNotOpen(startAddress);
                        }
                    }
                });
            }
        });
    }

    /**
     * Retries with the form's departure address, which must be non-null because its coordinates
     * are read directly.
     */
    public void reGetMisConfigFromNet() {
        Address startAddress = FormStore.getInstance().getDepartureAddress();
        getMisConfigFromNet(startAddress);
    }

    protected void doCityOpen(Address startAddress) {
        mLogger.info("doCityOpen  >>> startAddress: " + startAddress);
        this.mPreCityOpen = true;
        BaseEventPublisher.getPublisher().publish("event_confirm_boarding_enable_city", startAddress);
    }

    protected void doCityNotOpen(Address startAddress) {
        mLogger.info("doCityNotOpen  >>> startAddress: " + startAddress);
        this.mPreCityOpen = false;
        BaseEventPublisher.getPublisher().publish("event_confirm_boarding_unenable_city", startAddress);
    }

    /**
     * Examines only the first group: the city is open when any of its car entries matches the
     * form's car level, and null or empty lists count as closed. Example: level 600 checked
     * against entries 100 and 600 gives open.
     */
    private boolean isCityOpen(List<CarGrop> misConfigConcreteInfo) {
        mLogger.info("isCityOpen misConfigConcreteInfo:" + misConfigConcreteInfo);
        if (misConfigConcreteInfo == null || misConfigConcreteInfo.size() == 0) {
            return false;
        }
        boolean isOpen = false;
        List<CarInfo> carInfoList = misConfigConcreteInfo.get(0).getCarInfo();
        if (carInfoList != null && carInfoList.size() != 0) {
            int carLevel = FormStore.getInstance().getCarLevel();
            for (CarInfo info : carInfoList) {
                if (carLevel == info.getCarLevel()) {
                    isOpen = true;
                    break;
                }
            }
        }
        return isOpen;
    }
}
