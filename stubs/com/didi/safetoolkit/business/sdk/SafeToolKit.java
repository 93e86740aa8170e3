// Stand-in for the maker's safety-toolkit SDK: keeps the current product id and business type.
package com.didi.safetoolkit.business.sdk;

public final class SafeToolKit {
    private static final SafeToolKit INSTANCE = new SafeToolKit();

    private volatile int productId;
    private volatile String businessType;

    private SafeToolKit() {
    }

    public static SafeToolKit getIns() {
        return INSTANCE;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }
}
