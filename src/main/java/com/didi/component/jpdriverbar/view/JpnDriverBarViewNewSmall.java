/*
 * Builds the compact driver card. The base fills name, car type, icons and contact entries, and
 * this class adds a single plate line joined from prefix and number. The base constructor inflates
 * the small layout through inflateView before the views are looked up here.
 */
package com.didi.component.jpdriverbar.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.component.driverbar.model.DriverCarInfo;
import com.quavaro.R;

public class JpnDriverBarViewNewSmall extends JpnDrvierBarViewBase {

    protected TextView mTvCarPlate;

    public JpnDriverBarViewNewSmall(Activity context, ViewGroup container) {
        super(context, container);

        mTvDriverName = findViewById(R.id.tv_driver_bar_driver_name);
        mTvCarTypeInfo = findViewById(R.id.tv_driver_bar_car_type_info);
        mIvDriverIcon = findViewById(R.id.civ_driver_bar_driver_icon);
        mIvCompanyIcon = findViewById(R.id.iv_driver_bar_company_icon);
        mIvCompanyMask = findViewById(R.id.v_driver_bar_company_icon_mask);
        mPhoneContainer = findViewById(R.id.ll_driver_bar_phone_container);
        mIMContainer = findViewById(R.id.ll_driver_bar_im_container);
        // The whole plate goes to one view, unlike the large card's split prefix and number views.
        mTvCarPlate = findViewById(R.id.tv_driver_bar_car_plate_info);
        mCarUpdateViewStub = findViewById(R.id.driver_bar_update_cartype_viewstub);
    }

    @Override
    protected View inflateView(Activity context, ViewGroup container) {
        // Called from the base constructor and returned without being attached to container.
        return LayoutInflater.from(context).inflate(R.layout.jp_driver_bar_view_new_small, container, false);
    }

    @Override
    public void setData(DriverCarInfo info) {
        super.setData(info);
        // The base also returns on null, so null info leaves the plate text untouched as well.
        if (info == null) {
            return;
        }

        // The plate is joined as prefix, dash, number, so "X" and "12" give "X-12". A missing
        // part is left out along with the dash, so no parts give an empty string.
        String prefix = info.plateNumberPrefix != null ? info.plateNumberPrefix.toString() : "";
        String number = info.plateNumber != null ? info.plateNumber.toString() : "";
        String plate = prefix.isEmpty() || number.isEmpty() ? prefix + number : prefix + "-" + number;
        setText(mTvCarPlate, plate);
    }
}
