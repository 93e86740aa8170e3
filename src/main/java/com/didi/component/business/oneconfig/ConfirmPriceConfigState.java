/*
 * Refreshes the business config when the pickup address changes on the price estimate page, and
 * decides what the page shows once the config arrives. Address events call
 * dispatchInterceptStartAddress, which may start a fetch. Its result comes back as an EventBus
 * CarInfoUpdateEvent, handled on the main thread by onReceive, which notifies the callback and
 * runs onResult. onResult either shows the price and requests an estimate or, when the parent
 * service id changed, asks the callback to switch. subscribeConfig registers with both the
 * EventBus and the event publisher and must be undone with unsubscribeConfig.
 */
package com.didi.component.business.oneconfig;

import android.text.TextUtils;

import com.didi.address.AddressResult;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.BusinessUtils;
import com.didi.component.common.net.CarRequest;
import com.didi.component.common.util.DataConverter;
import com.didi.component.config.BusinessRegistry;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.map.global.model.DepartureAddress;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.misconfig.event.CarInfoUpdateEvent;
import com.didi.sdk.util.NewUISwitchUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 预估页 按钮状态管理类
 */
public class ConfirmPriceConfigState extends AbsConfirmConfigState {
    /**
     * Parent service id taken at construction and refreshed on every dispatch; onResult compares
     * against it to detect a business switch while a fetch was pending.
     */
    private String mPrePid;
    /**
     * Set when this instance starts a fetch; update events received before that are ignored.
     */
    private boolean mHasRefreshMis;
    private BaseEventPublisher.OnEventListener<DepartureAddress> mDepatureLoadedListener = new BaseEventPublisher.OnEventListener<DepartureAddress>() {
        @Override
        public void onEvent(String key, DepartureAddress o) {
            if (o != null) {
                Address address = DataConverter.convert(o.getAddress());
                dispatchInterceptStartAddress(address);
            }
        }
    };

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

    public ConfirmPriceConfigState(BusinessContext businessContext, IConfirmConfigCallback configCallback) {
        super(businessContext, configCallback);
        this.mPrePid = BusinessRegistry.bid2ParentSid(BusinessUtils.getCurrentBID(businessContext));
    }

    public void subscribeConfig() {
        EventBus.getDefault().register(this);
        BaseEventPublisher.getPublisher().subscribe("event_to_form_departure_load_success", mDepatureLoadedListener);
        BaseEventPublisher.getPublisher().subscribe("event_confirm_page_result_callback", mSugPageCallbackListener);
    }

    public void unsubscribeConfig() {
        EventBus.getDefault().unregister(this);
        BaseEventPublisher.getPublisher().unsubscribe("event_to_form_departure_load_success", mDepatureLoadedListener);
        BaseEventPublisher.getPublisher().unsubscribe("event_confirm_page_result_callback", mSugPageCallbackListener);
    }

    /**
     * Returns true when a fetch started, which tells the suggestion listener to skip its estimate
     * request. Returns false without doing anything under the new one-conf switch, or with a null
     * context or address.
     */
    public boolean dispatchInterceptStartAddress(Address startAddress) {
        if (NewUISwitchUtils.isNewOneConf()) {
            return false;
        }
        if (mBusinessContext == null || startAddress == null) {
            return false;
        }
        // Refreshed here so that the later comparison in onResult only catches changes made during
        // this fetch.
        this.mPrePid = BusinessRegistry.bid2ParentSid(BusinessUtils.getCurrentBID(this.mBusinessContext));
        int businessCityId = BusinessUtils.getCurrentCityId(mBusinessContext);
        int curAddressCityId = startAddress.getCityId();

        //本地城市 判断更新来源
        if (businessCityId == curAddressCityId) {

            //如果业务config是sug中携带或者 addresss api获取就不出去了
            if (this.mBusinessContext.getMisDataFrom() == 1) {
                // When getMisDataFrom() reports 1, the existing config is kept and nothing is
                // fetched.
                return false;
            } else {
                getMisConfigFromNet(startAddress);
                return true;
            }

        } else {
            // A pickup outside the business city always needs the config for its own city.
            getMisConfigFromNet(startAddress);
            return true;
        }
    }

    /**
     * 拉取config
     */
    protected void getMisConfigFromNet(Address startAddress) {
        if (mConfigCallback != null) {
            mConfigCallback.onNetStart();
        }
        mHasRefreshMis = true;
        // Fire-and-forget request; its outcome comes back through a CarInfoUpdateEvent handled by
        // onReceive.
        CarRequest.getMisConfigFromNet(startAddress.latitude, startAddress.longitude, startAddress.cityId);
    }

    public void reGetMisConfigFromNet() {
        // Uses the form's start address, which must be non-null because its coordinates are read
        // directly.
        Address startAddress = FormStore.getInstance().getStartAddress();
        getMisConfigFromNet(startAddress);
    }

    /**
     * Delivered on the main thread. Ignores events with another tag (compared case-insensitively)
     * and events that arrive before this instance fetched. A result of 1 counts as success, and
     * onResult runs only when a callback is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(CarInfoUpdateEvent event) {
        if (event == null || !"car_info_update".equalsIgnoreCase(event.tag)) {
            return;
        }
        if (!mHasRefreshMis) {
            return;
        }

        if (event.result == 1) {
            if (mConfigCallback != null) {
                mConfigCallback.onNetSuccess();
                onResult();
            }

        } else {
            if (mConfigCallback != null) {
                mConfigCallback.onNetFail();
            }
        }
    }

    /**
     * Does nothing while the suggestion page is showing. An empty or unchanged parent id keeps
     * this page: the price is shown and an estimate requested when the form's addresses are valid.
     * The exception is the old UI with invalid config, where the enable-city event is published
     * instead. A different parent id hands over through onChangeSelf.
     */
    private void onResult() {
        if (isInSugPage) {
            return;
        }
        String pid = BusinessRegistry.bid2ParentSid(BusinessUtils.getCurrentBID(mBusinessContext));
        if (TextUtils.isEmpty(pid) || TextUtils.equals(this.mPrePid, pid)) {
            if (NewUISwitchUtils.isEstimateNewUI()) {
                BaseEventPublisher.getPublisher().publish("event_show_confirm_price");
                if (FormStore.getInstance().isAddressValid()) {
                    BaseEventPublisher.getPublisher().publish("estimate_get_estimate");
                }
            } else {
                if (BusinessUtils.isMisInvalid(mBusinessContext)) {
                    BaseEventPublisher.getPublisher().publish("event_confirm_boarding_enable_city");
                } else {
                    BaseEventPublisher.getPublisher().publish("event_show_confirm_price");
                    if (FormStore.getInstance().isAddressValid()) {
                        BaseEventPublisher.getPublisher().publish("estimate_get_estimate");
                    }
                }
            }

        } else {
            if (mConfigCallback != null) {
                mConfigCallback.onChangeSelf();
            }
        }
    }
}
