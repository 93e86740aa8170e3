/*
 * Drives the driver bar from the current order, fetched from CarOrderHelper when the component is
 * added. It builds driver-car data and pushes it to the view, shows or hides the car upgrade
 * banner, and shows up to two company tags when GlobalApolloUtil.isShowCompanyTags allows it. On
 * the big view it may also show the IM hint. A count kept through GlobalSPUtil is read in init and
 * raised in onIMHintClosed, which limits the hint to three closes. The driver-car data built in
 * init is kept so that showConfirmDialog can open DriverConfirmDialog with it.
 */
package com.didi.component.jpdriverbar.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.GlobalSPUtil;
import com.didi.component.business.util.I18NUtils;
import com.didi.component.core.ComponentParams;
import com.didi.component.driverbar.model.DriverCarInfo;
import com.didi.component.jpdriverbar.AbsJpnDriverBarPresenter;
import com.didi.component.jpdriverbar.DriverConfirmDialog;
import com.didi.component.jpdriverbar.view.JpnDriverBarViewNewBig;
import com.didi.travel.psnger.core.model.response.DTSDKCarModel;
import com.didi.travel.psnger.core.model.response.DTSDKDriverModel;
import com.didi.travel.psnger.model.response.CarOrder;
import com.quavaro.R;

public class JpnDriverBarPresenter extends AbsJpnDriverBarPresenter {

    /**
     * Built once in init; it stays null when the order has no driver, and then showConfirmDialog
     * does nothing.
     */
    private DriverCarInfo     mDriverCarInfo;
    /**
     * Replaced by a new dialog on each showConfirmDialog call, even when that dialog is not shown.
     */
    private DriverConfirmDialog driverConfirmDialog;


    public JpnDriverBarPresenter(ComponentParams params) {
        super(params);
    }

    /**
     * The order is read only here, through init; no method in this presenter reads it again.
     */
    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        init();
    }

    private void init() {
        GlobalOmegaUtils.trackEvent("gp_jp_drivercard_sw");
        CarOrder rpcOrder = CarOrderHelper.getOrder();
        // A missing order or driver leaves mDriverCarInfo null, and mView.setData is then never
        // called.
        if (rpcOrder != null && rpcOrder.carDriver != null) {
            mDriverCarInfo = buildDriverCarInfo(rpcOrder.carDriver, rpcOrder.carInfo);
        }

        // The upgrade banner is hidden whenever the order or its upgradeInfo is missing; the show
        // event is logged only for substatus 4001.
        if (rpcOrder != null && rpcOrder.upgradeInfo != null) {
            mView.showCarUpdateInfo(rpcOrder.upgradeInfo.icon, rpcOrder.upgradeInfo.text,
                    rpcOrder.upgradeInfo.bgColorFrom, rpcOrder.upgradeInfo.bgColorTo);
            if (rpcOrder.substatus == 4001) {
                GlobalOmegaUtils.trackEvent("pas_driverbar_carupgrades_show");
            }
        } else {
            mView.hideCarUpdateInfo();
        }

        // Tags are skipped when the order, its tag array or the switch is missing; otherwise a
        // missing or null entry falls back to empty strings, e.g. a one-element array gives tag1
        // values and empty tag2 values.
        if (rpcOrder != null && rpcOrder.companyTags != null && rpcOrder.companyTags.tags != null) {
            if (GlobalApolloUtil.isShowCompanyTags()) {
                String tag1Icon = "", tag1Label = "", tag2Icon = "", tag2Label = "";
                if (rpcOrder.companyTags.tags.length > 0 && rpcOrder.companyTags.tags[0] != null) {
                    tag1Icon = rpcOrder.companyTags.tags[0].tagIcon;
                    tag1Label = rpcOrder.companyTags.tags[0].tagLabel;
                }

                if (rpcOrder.companyTags.tags.length > 1 && rpcOrder.companyTags.tags[1] != null) {
                    tag2Icon = rpcOrder.companyTags.tags[1].tagIcon;
                    tag2Label = rpcOrder.companyTags.tags[1].tagLabel;
                }

                mView.showCompanyTags(rpcOrder.companyTags.companyStatement, tag1Icon, tag1Label, tag2Icon, tag2Label);
            }
        }
        // Only the big view shows the IM hint, and only while the count kept through GlobalSPUtil
        // is below 3: counts 0, 1 and 2 show it and 3 does not, and the count rises only in
        // onIMHintClosed.
        if (mView instanceof JpnDriverBarViewNewBig) {
            //当使用新版的大司机卡片时。
            if (GlobalSPUtil.getDriverBarIMHintShowTimes(mContext) < 3) {
                GlobalOmegaUtils.trackEvent("gp_jp_drivercard_im_popup_sw");
                mView.showIMHint();
            }
        }
    }

    /**
     * Raises by one the count that init reads and logs the close; nothing here caps or resets the
     * count.
     */
    @Override
    public void onIMHintClosed() {
        int imHintTimes = GlobalSPUtil.getDriverBarIMHintShowTimes(mContext);
        GlobalSPUtil.setDriverBarIMHintShowTimes(mContext, imHintTimes + 1);
        GlobalOmegaUtils.trackEvent("gp_jp_drivercard_im_popup_ck");
    }

    /**
     * This path publishes im_entrance_click and leaves the count unchanged.
     */
    @Override
    public void onIMHintClosedFromIMClicked() {
        doPublish("im_entrance_click");
    }

    /**
     * Opens the dialog only when driver data exists; setData comes before show so the dialog's
     * initView can read the data, and the host's fragment manager holds the dialog under a fixed
     * tag.
     */
    @Override
    public void showConfirmDialog() {
        driverConfirmDialog = new DriverConfirmDialog();
        if (mDriverCarInfo != null) {
            driverConfirmDialog.setData(mDriverCarInfo);
            driverConfirmDialog.show(getHost().getFragmentManager(), "driver-car-confirm-dialog");
        }
    }


    /**
     * Maps the order's driver and car models into the bar's data and pushes it to the view before
     * returning it. driver must be non-null because its fields are read directly, while a null
     * carInfo leaves the car fields unset. An empty driver name falls back to the default driver
     * name string.
     */
    protected DriverCarInfo buildDriverCarInfo(DTSDKDriverModel driver, DTSDKCarModel carInfo) {
        DriverCarInfo driverCarInfo = new DriverCarInfo();
        if (!TextUtils.isEmpty(driver.name)) {
            driverCarInfo.driverName = I18NUtils.getDriverName(driver.name);
        } else {
            driverCarInfo.driverName = mContext.getString(R.string.global_driver_default_name);
        }
        driverCarInfo.driverPhotoUrl = driver.avatarUrl;
        driverCarInfo.defaultPhotoSourceId = R.drawable.global_driver_default_photo_icon;
        driverCarInfo.plateNumberPrefix = driver.cardExt;
        driverCarInfo.plateNumber = driver.card;
        driverCarInfo.plateNumberPattern = driver.cardPattern;
        driverCarInfo.plateNumberBg = R.drawable.global_driver_default_plate_number_icon;

        driverCarInfo.carType = driver.carType;
        driverCarInfo.labelTitle = driver.labelTitle;

        driverCarInfo.companyIconUrl = driver.companyIconUrl;
        driverCarInfo.driverSubInfo = driver.driverSubInfo;

        driverCarInfo.labelTitle = driver.labelTitle;
        driverCarInfo.level = driver.star;
        driverCarInfo.orderCountString = driver.orderCountString;
        driverCarInfo.driverPageUrl = driver.homePageUrl;

        if (carInfo != null) {
            driverCarInfo.carMapImage = carInfo.carMapImage;
            // A non-empty sub type is added after a space, e.g. brand A and sub type B give A B;
            // otherwise the brand stands alone.
            if (!TextUtils.isEmpty(carInfo.carBrandSubType)) {
                driverCarInfo.carBrand = carInfo.carBrand + " " + carInfo.carBrandSubType;
            } else {
                driverCarInfo.carBrand = carInfo.carBrand;
            }
            driverCarInfo.carColor = carInfo.carColor;
            driverCarInfo.carLabel = carInfo.carLabel;
            driverCarInfo.carIconUrl = carInfo.carImage;
            driverCarInfo.car3DImageZip = carInfo.car3DImageZip;
        }
        // The view gets the data here, so callers do not need to call setData on it themselves.
        mView.setData(driverCarInfo);
        return driverCarInfo;
    }
}
