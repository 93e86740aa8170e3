/*
 * Fills the compact driver bar, which shows the car in one main line and, for Japan style, a
 * second line. After the base setData has set style, default style merges the plate and brand into
 * the main line and hides the sub line. Japan style puts the plate in the main line and the brand
 * in the sub line. Any other style changes neither view.
 */
package com.didi.component.driverbar.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.component.common.util.PatternTextHelper;
import com.didi.component.driverbar.model.DriverBarStyle;
import com.didi.component.driverbar.model.DriverCarInfo;
import com.didi.travel.psnger.utils.TextUtil;
import com.quavaro.R;

public class DriverBarViewNewSmall extends DriverBarViewNewBase {

    private TextView mCarInfoMainTv;
    private TextView mCarInfoSubTv;

    public DriverBarViewNewSmall(Activity context, ViewGroup container) {
        super(context, container);
        mCarInfoMainTv = findView(R.id.driver_bar_car_info_main_tv);
        mCarInfoSubTv = findView(R.id.driver_bar_car_info_sub_tv);
    }

    @Override
    protected void inflateView(Activity context, ViewGroup container){
        // Always inflates on the spot, with no cached view lookup.
        mContainerView = LayoutInflater.from(context).inflate(R.layout.global_driver_bar_view_new_small,container, false);
    }

    @Override
    public void setData(DriverCarInfo driverCarInfo) {
        super.setData(driverCarInfo);
        if(style == DriverBarStyle.DEFAULT_STYLE){
            StringBuilder carInfoMainStr = new StringBuilder();
            if (!TextUtils.isEmpty(driverCarInfo.plateNumber)) {
                carInfoMainStr.append(driverCarInfo.plateNumber);
            }
            // length holds the size of the appended " · brand" part, e.g. brand "X" appends " ·
            // X", so length is 4.
            int length = 0;
            if (!TextUtils.isEmpty(driverCarInfo.carBrand)) {
                String carInfo = String.format(" · %s", driverCarInfo.carBrand);
                carInfoMainStr.append(carInfo);
                length = carInfo.length();
            }

            if (TextUtil.isEmpty(driverCarInfo.plateNumberPattern)) {
                mCarInfoMainTv.setText(carInfoMainStr.toString());
            } else {
                // 模板补齐品牌部分的长度
                StringBuffer templateSin = new StringBuffer(driverCarInfo.plateNumberPattern);
                // The pattern covers only the plate, so one "-" is added per character of the
                // brand part to match the full main text length before the small adapter formats
                // it.
                for (int i = 0; i < length; i++) {
                    templateSin.append("-");
                }
                mCarInfoMainTv.setText(PatternTextHelper.getFormatTextByAdapter(carInfoMainStr.toString(), templateSin.toString(), PatternTextHelper.defaultSmallTextAdapter(carInfoMainStr.toString(), templateSin.toString())));
            }

            mCarInfoSubTv.setVisibility(View.GONE);
        }else if(this.style == DriverBarStyle.JAPAN_STYLE){
            // An empty plate leaves the main line unchanged; otherwise the text is the plate,
            // preceded by the prefix and "-" when a prefix is set.
            if (!TextUtils.isEmpty(driverCarInfo.plateNumber)) {
                if (!TextUtils.isEmpty(driverCarInfo.plateNumberPrefix)){
                    mCarInfoMainTv.setText(driverCarInfo.plateNumberPrefix + "-" + driverCarInfo.plateNumber.toString());
                }else{
                    mCarInfoMainTv.setText(driverCarInfo.plateNumber.toString());
                }
            }

            mCarInfoSubTv.setVisibility(View.VISIBLE);
            mCarInfoSubTv.setText(driverCarInfo.carBrand);
        }
    }
}
