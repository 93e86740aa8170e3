/*
 * Sort option from the response that can serve as a CommonListDialog item; the label is the name
 * as sent, and the type string is kept alongside it.
 */
package com.didiglobal.vamos.comp.nearbyorders.model;

import com.didiglobal.oasis.common.dialog.CommonListDialog;
import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

public class VasSortTypeData implements CommonListDialog.ItemEntity, OasGsonStruct {

    /**
     * Selection state for the dialog, false until setChoose is called; it has no SerializedName
     * key.
     */
    private boolean isChoose = false;

    @SerializedName("type")
    String type;

    @SerializedName("name")
    String name;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    @Override
    public String getDisplayStr() {
        // The name is returned unchanged, so a missing name gives a null label.
        return name;
    }

    @Override
    public boolean isChoose() {
        return isChoose;
    }
}
