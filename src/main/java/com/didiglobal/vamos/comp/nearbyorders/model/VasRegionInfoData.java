/*
 * Region option from the response that can serve as a CommonListDialog item, with getDisplayStr
 * giving its label and isChoose its selection state.
 */
package com.didiglobal.vamos.comp.nearbyorders.model;

import com.didiglobal.oasis.common.dialog.CommonListDialog;
import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

public class VasRegionInfoData implements CommonListDialog.ItemEntity, OasGsonStruct {

    /**
     * Selection flag changed only through setChoose; it starts false and has no SerializedName
     * key.
     */
    private boolean isChoose = false;

    @SerializedName("region_id")
    String regionId;

    @SerializedName("region_name")
    String regionName;

    @SerializedName("order_num")
    int orderNum;

    public String getRegionId() {
        return regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    @Override
    public String getDisplayStr() {
        // Name and order count are joined with a middle dot and literal braces, e.g. region
        // "North" with 3 orders gives "North · {3}"; a null name prints as "null".
        return regionName + " · {" + orderNum + "}";
    }

    @Override
    public boolean isChoose() {
        return isChoose;
    }
}
