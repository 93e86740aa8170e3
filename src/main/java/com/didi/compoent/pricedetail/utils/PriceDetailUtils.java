/*
 * Looks up the configured car entry that matches an item's business and car type.
 */
package com.didi.compoent.pricedetail.utils;

import com.didi.component.business.util.BusinessUtils;
import com.didi.component.common.model.ItemModel;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.misconfig.model.CarInfo;

import java.util.List;

public class PriceDetailUtils {



    /**
     * Returns the first CarInfo in the business group's list whose business id and car level match
     * the model and whose combo type is 0. Null inputs, an empty list or no match all give null.
     */
    public static CarInfo getPopByTwoPrice(BusinessContext bc, ItemModel model){
        if(bc == null || model == null){
            return null;
        }
        List<CarInfo> confCarInfoList = BusinessUtils.getConfCarInfoList(bc.getBusinessGroupType());

        if(confCarInfoList == null || confCarInfoList.size() == 0){
            return null;
        }
        for (CarInfo carInfo : confCarInfoList){
            if(carInfo != null && carInfo.getBusinessNumId() == model.getBusinessId() && carInfo.getCarLevel() == model.getCarTypeId()){
                if(carInfo.getComboType() == 0){
                    return carInfo;
                }
            }
        }
        return null;
    }

}
