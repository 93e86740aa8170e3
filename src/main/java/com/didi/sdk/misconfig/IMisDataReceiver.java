package com.didi.sdk.misconfig;

import com.didi.sdk.app.BusinessContext;

/**
 * The home screen's link to the city config: loads it and keeps the business contexts' country
 * data in step with it.
 */
public interface IMisDataReceiver {

    void init();

    void destory();

    void addContext(String businessGroupType, BusinessContext context);
}
