package com.didi.app.router;

import com.didi.sdk.app.BusinessContext;

/**
 * Routes page requests to the business that is current on the home screen.
 */
public class PageRouter {

    private static final PageRouter INSTANCE = new PageRouter();

    private BusinessContext businessContext;

    public static PageRouter getInstance() {
        return INSTANCE;
    }

    public void setBusinessContext(BusinessContext businessContext) {
        this.businessContext = businessContext;
    }

    public BusinessContext getBusinessContext() {
        return businessContext;
    }
}
