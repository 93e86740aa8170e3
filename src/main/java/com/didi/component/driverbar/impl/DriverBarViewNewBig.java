/*
 * Fills the large driver bar from a DriverCarInfo: the car picture, company icon, plate number, a
 * brand-and-color line, a label chip and a trip count. The constructor binds the child views once
 * the base constructor has run. setData first delegates to the base class, and then reads the
 * inherited style value to choose the Japan or the default layout for each text. The label chip's
 * text comes from DriverCarInfo, but its colors come from the current order held by
 * CarOrderHelper, so one setData call reads both sources.
 */
package com.didi.component.driverbar.impl;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.common.util.PatternTextHelper;
import com.didi.component.driverbar.model.DriverBarStyle;
import com.didi.component.driverbar.model.DriverCarInfo;
import com.didi.sdk.async.AsyncLayoutFactory;
import com.didi.travel.psnger.core.model.response.DTSDKLabelInfo;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.utils.TextUtil;
import com.quavaro.R;

public class DriverBarViewNewBig extends DriverBarViewNewBase {
    private ImageView mCarBigIV;

    private TextView mCarNumTv;
    private TextView mCarInfoTv;
    private TextView mDriverTripTV;
    private TextView mSelectTv;
    private ImageView mDriverGroupIV;

    public DriverBarViewNewBig(Activity context, ViewGroup container) {
        super(context, container);
        mCarBigIV = findView(R.id.driver_bar_car_big_image_iv);
        mSelectTv = findView(R.id.driver_bar_select_tv);
        mCarNumTv = findView(R.id.driver_bar_plate_number_main);
        mCarInfoTv = findView(R.id.driver_bar_car_info_tv);
        mDriverTripTV = findView(R.id.driver_bar_driver_trips_tv);
        mDriverGroupIV = findView(R.id.iv_driver_bar_company_icon);
    }

    @Override
    protected void inflateView(Activity context, ViewGroup container) {
        // Reuses a view that AsyncLayoutFactory has already built for this layout when it returns
        // one; otherwise it inflates the layout on the spot with attachToRoot false, so the
        // container only supplies layout params.
        View cacheView = AsyncLayoutFactory.getInstance().getViewByResId(R.layout.global_driver_bar_view_new_big);
        mContainerView = cacheView == null ? LayoutInflater.from(context).inflate(R.layout.global_driver_bar_view_new_big, container, false) : cacheView;
    }

    @Override
    public void setData(DriverCarInfo driverCarInfo) {
        // A null info returns before super.setData, so the base fields and every view here keep
        // their previous content.
        if(driverCarInfo == null) {
            return;
        }
        super.setData(driverCarInfo);


        // 车辆图标
        int defaultResId = 0;
        // Picks the placeholder car image by style; any other style leaves the resource id at 0.
        if (style == DriverBarStyle.JAPAN_STYLE) {
            defaultResId = R.drawable.global_driver_bar_default_car_taxi;
        } else if (style == DriverBarStyle.DEFAULT_STYLE) {
            defaultResId = R.drawable.global_driver_bar_default_car;
        }

        if (!TextUtils.isEmpty(driverCarInfo.carIconUrl)) {
            Uri imageUri = Uri.parse(driverCarInfo.carIconUrl);
            // The default image also serves as the Glide placeholder, shown until the URL has
            // loaded.
            RequestBuilder<Drawable> request = Glide.with(mContext).load(imageUri).placeholder(defaultResId);
            request.into(mCarBigIV);
        } else {
            mCarBigIV.setImageDrawable(mContext.getResources().getDrawable(defaultResId));
        }

        //企业图标URL
        if (TextUtils.isEmpty(driverCarInfo.companyIconUrl)) {
            mDriverGroupIV.setVisibility(View.GONE);
        } else {
            mDriverGroupIV.setVisibility(View.VISIBLE);
            Glide.with(mContext).asBitmap().load(driverCarInfo.companyIconUrl).into(mDriverGroupIV);
        }

        // 车牌号
        if (style == DriverBarStyle.JAPAN_STYLE && !TextUtils.isEmpty(driverCarInfo.plateNumberPrefix)) {
            // With Japan style and a non-empty prefix, the two are joined by a dash, e.g. prefix
            // "A" and plate "123" give "A-123".
            mCarNumTv.setText(driverCarInfo.plateNumberPrefix + "-" + driverCarInfo.plateNumber);
        } else {
            if (!TextUtil.isEmpty(driverCarInfo.plateNumberPattern)) {
                // A non-empty pattern formats the plate through PatternTextHelper's large adapter;
                // String.valueOf turns both CharSequence fields into Strings first.
                mCarNumTv.setText(PatternTextHelper.getFormatTextByAdapter(String.valueOf(driverCarInfo.plateNumber), String.valueOf(driverCarInfo.plateNumberPattern), PatternTextHelper.defaultLargeTextAdapter(String.valueOf(driverCarInfo.plateNumber), String.valueOf(driverCarInfo.plateNumberPattern))));
            } else {
                mCarNumTv.setText(driverCarInfo.plateNumber);
            }
        }

        // 车品牌
        StringBuilder carInfoStr = new StringBuilder();
        // Japan style writes the color and then the brand, separated by a space, e.g. "Red X";
        // default style writes the brand and then the color joined by " · ", e.g. "X · Red",
        // adding the separator only when a brand is already present. Any other style leaves the
        // line empty.
        if (style == DriverBarStyle.JAPAN_STYLE){
            if (!TextUtils.isEmpty(driverCarInfo.carColor)) {
                carInfoStr.append(driverCarInfo.carColor);
                carInfoStr.append(" ");
            }
            if (!TextUtils.isEmpty(driverCarInfo.carBrand)) {
                carInfoStr.append(driverCarInfo.carBrand);
            }

        } else if (style == DriverBarStyle.DEFAULT_STYLE) {
            if (!TextUtils.isEmpty(driverCarInfo.carBrand)) {
                carInfoStr.append(driverCarInfo.carBrand);
            }
            if (!TextUtils.isEmpty(driverCarInfo.carColor)) {
                if (!TextUtils.isEmpty(carInfoStr.toString())) {
                    carInfoStr.append(" · ");
                }
                carInfoStr.append(driverCarInfo.carColor);
            }
        }

        mCarInfoTv.setText(carInfoStr.toString());
        // 司机付款标签：labelTitle 在前，carLabel 在后
        StringBuilder carLabelStr = new StringBuilder();
        // labelTitle comes first: with both set the result is "T · L", with only one set it is
        // that value alone, and with neither it is an empty string.
        if (!TextUtils.isEmpty(driverCarInfo.labelTitle)) {
            carLabelStr.append(driverCarInfo.labelTitle);
            if (!TextUtils.isEmpty(driverCarInfo.carLabel)) {
                carLabelStr.append(" · ");
                carLabelStr.append(driverCarInfo.carLabel);
            }
        } else if (!TextUtils.isEmpty(driverCarInfo.carLabel)) {
            carLabelStr.append(driverCarInfo.carLabel);
        }

        CarOrder order = CarOrderHelper.getOrder();
        if (order != null) {
            if (order.labelInfo != null) {
                DTSDKLabelInfo info = order.labelInfo;
                // Colors are applied only when the order's label has both a background and a text
                // color; otherwise mSelectTv keeps the colors it already has.
                if (!TextUtils.isEmpty(info.bgColor) && !TextUtils.isEmpty(info.textColor)) {
                    // A string that Color.parseColor does not accept, such as one not in "#RRGGBB"
                    // form, keeps the layout's colors. The cast below needs the background of
                    // mSelectTv to be a GradientDrawable.
                    try {
                        int textColor = Color.parseColor(info.textColor);
                        // Both colors are parsed before either is applied, so a bad text color
                        // also leaves the background unchanged; mutate() gives this view its own
                        // drawable state, so the new color does not spread to other views that
                        // share the same background resource.
                        int bgColor = Color.parseColor(info.bgColor);
                        ((GradientDrawable) (mSelectTv.getBackground().mutate())).setColor(bgColor);
                        mSelectTv.setTextColor(textColor);
                    } catch (IllegalArgumentException e) {
                    }
                }
            }
        }
        // 底座标签
        setText(mSelectTv, carLabelStr.toString());

        //司机接驾单量
        if (!TextUtils.isEmpty(driverCarInfo.orderCountString)) {
            // Only a non-empty count updates the trip text, which is formatted into the
            // global_driverbar_trips string and prefixed with "· "; an empty count leaves
            // mDriverTripTV as it was.
            String trips = String.format(mContext.getResources().getString(R.string.global_driverbar_trips), driverCarInfo.orderCountString);
            mDriverTripTV.setText("· " + trips);
        }
    }
}
