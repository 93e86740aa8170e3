package com.didi.soda.customer.animation.transitions.name;

import android.content.Context;

import java.io.Serializable;

/**
 * The transition names of a shop card's logo and name, unique per feed module and shop, that the
 * shop page takes over as shared elements.
 */
public class BusinessTransitionNameSet implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mLogoTransitionName;
    public String mNameTransitionName;

    public static BusinessTransitionNameSet newInstance(Context context, String moduleId, String shopId) {
        BusinessTransitionNameSet set = new BusinessTransitionNameSet();
        String key = moduleId + "_" + shopId;
        set.mLogoTransitionName = "business_logo_" + key;
        set.mNameTransitionName = "business_name_" + key;
        return set;
    }
}
