package com.didi.travel.psnger.model.response.estimate;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a car's detail popup: the cars it lists (the car alone, or the car and the ones
 * that can be added to it), each with its fee and coupon line.
 */
public class CarDetailInfoListModel implements Serializable {

    public List<CarDetailModel> carDetailModels;

    /** True when one of the listed cars carries a coupon. */
    public boolean hasCoupon() {
        if (carDetailModels != null) {
            for (CarDetailModel model : carDetailModels) {
                if (model != null && !TextUtils.isEmpty(model.couponText)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A listed car: its unique id, name, fee text and coupon text. */
    public static class CarDetailModel implements Serializable {
        public String uniqueId;
        public String carName;
        public String feeText;
        public String couponText;
    }
}
