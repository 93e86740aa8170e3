/*
 * Fills the driver bar from the current order. When the component is added, it builds its inner
 * component, converts the order's driver and car models into one DriverCarInfo for the view, and
 * applies the phone-button flag. It then subscribes to order reassignment, and each such event
 * reruns the same two steps against the order re-read from CarOrderHelper, so the view follows the
 * new driver. onRemove drops the subscription using the same listener instance, so unsubscribe
 * matches what was subscribed.
 */
package com.didi.component.driverbar.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.I18NUtils;
import com.didi.component.common.util.BitUtil;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.driverbar.AbsDriverBarPresenter;
import com.didi.component.driverbar.model.DriverCarInfo;
import com.didi.travel.psnger.core.model.response.DTSDKCarModel;
import com.didi.travel.psnger.core.model.response.DTSDKDriverModel;
import com.didi.travel.psnger.model.response.CarOrder;
import com.quavaro.R;

public class DriverBarPresenter extends AbsDriverBarPresenter {
    /**
     * Held in a field so the same instance reaches both subscribe and unsubscribe; the NullEvent
     * payload is ignored and only the key is checked.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            if ("event_order_reassign".equals(key)) {
                final CarOrder order = CarOrderHelper.getOrder();
                // The driver check protects buildDriverCarInfo, which reads driverInfo fields
                // without checking for null; carInfo may still be null there.
                if (order != null && order.carDriver != null) {
                    buildDriverCarInfo(order.carDriver, order.carInfo);
                }
                // Runs even when the order has no driver, since the phone flag depends only on the
                // order itself.
                initPhoneVisible();
            }
        }
    };

    public DriverBarPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        buildInnerComponent();
        final CarOrder order = CarOrderHelper.getOrder();
        if (order != null && order.carDriver != null) {
            buildDriverCarInfo(order.carDriver, order.carInfo);
        }
        initPhoneVisible();
        // Subscribed after the first fill, so the initial view reflects the order as it stands
        // when the component is added.
        BaseEventPublisher.getPublisher().subscribe("event_order_reassign", mEventListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        BaseEventPublisher.getPublisher().unsubscribe("event_order_reassign", mEventListener);
    }

    private void initPhoneVisible() {
        CarOrder order = CarOrderHelper.getOrder();
        if (order != null && BitUtil.value_bit(order.buttonControl, 6)) { // bit 6 of buttonControl hides the phone button
            // The phone button is only ever hidden here, never made visible, so an order without
            // the bit leaves the view's current visibility as it was.
            mView.setPhoneVisible(false);
        }
    }

    @Override
    protected void buildDriverCarInfo(DTSDKDriverModel driverInfo, DTSDKCarModel carInfo) {
        final DriverCarInfo data = new DriverCarInfo();
        // A null or empty name falls back to the localized default string; otherwise I18NUtils
        // formats the raw name.
        if (!TextUtils.isEmpty(driverInfo.name)) {
            data.driverName = I18NUtils.getDriverName(driverInfo.name);
        } else {
            data.driverName = mContext.getString(R.string.global_driver_default_name);
        }
        data.driverPhotoUrl = driverInfo.avatarUrl;
        data.defaultPhotoSourceId = R.drawable.global_driver_default_photo_icon;
        data.plateNumber = driverInfo.card;
        data.plateNumberPattern = driverInfo.cardPattern;
        data.plateNumberBg = R.drawable.global_driver_default_plate_number_icon;
        data.carType = driverInfo.carType;
        data.labelTitle = driverInfo.labelTitle;
        data.companyIconUrl = driverInfo.companyIconUrl;
        data.driverSubInfo = driverInfo.driverSubInfo;
        data.labelTitle = driverInfo.labelTitle;
        data.level = driverInfo.star;
        data.orderCountString = driverInfo.orderCountString;
        data.driverPageUrl = driverInfo.homePageUrl;
        // Without car data, the car fields keep DriverCarInfo's defaults while the driver fields
        // are still shown.
        if (carInfo != null) {
            data.carMapImage = carInfo.carMapImage;
            // Brand and sub-type are joined with one space, e.g. brand "A" and sub-type "B" give
            // "A B"; an empty sub-type leaves the brand alone.
            if (!TextUtils.isEmpty(carInfo.carBrandSubType)) {
                data.carBrand = carInfo.carBrand + " " + carInfo.carBrandSubType;
            } else {
                data.carBrand = carInfo.carBrand;
            }
            data.carColor = carInfo.carColor;
            data.carLabel = carInfo.carLabel;
            data.carIconUrl = carInfo.carImage;
            data.car3DImageZip = carInfo.car3DImageZip;
        }
        mView.setData(data);
    }


    @Override
    protected String getIMGuideText() {
        // Both guide texts are empty strings here, not null.
        return "";
    }

    @Override
    protected String getPhoneGuideText() {
        return "";
    }
}
