package com.didi.sdk.app;

import android.content.Context;

/**
 * What every business context holds: the context it runs in and its group type.
 */
public class BaseBusinessContext {

    private Context context;

    private String businessGroupType;

    void attach(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getBusinessGroupType() {
        return businessGroupType;
    }

    public void setBusinessGroupType(String businessGroupType) {
        this.businessGroupType = businessGroupType;
    }
}
