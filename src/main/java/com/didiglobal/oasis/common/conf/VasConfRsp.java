/*
 * Gson model of the menu config response: a version string plus a list of menu entries, each
 * giving a name, business ids, car id, car level and combo type.
 */
package com.didiglobal.oasis.common.conf;

import com.android.didi.bfflib.business.BffBaseObject;
import com.android.didi.bfflib.business.BffGsonStruct;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VasConfRsp extends BffBaseObject {
    public String curVersion;

    /**
     * The JSON field name is secondaryMenu; changing this annotation would break parsing of both
     * cached and network data.
     */
    @SerializedName("secondaryMenu")
    public List<VasSecondaryMenu> vasSecondaryMenus;

    public static class VasSecondaryMenu implements BffGsonStruct {
        public String name;
        public String businessId;
        public int businessNumId;
        public String carId;
        public int carLevel;
        public int comboType;
    }
}
