// Stand-in for the maker's safety-toolkit SDK: keeps the current product id, business type and whether the vamos user drives.
package com.didi.safetoolkit.business.sdk;

public final class SafeToolKit {
    private static final SafeToolKit INSTANCE = new SafeToolKit();

    private volatile int productId;
    private volatile String businessType;
    private volatile boolean vamosDriver;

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

    public void setVamosDriver(boolean vamosDriver) {
        this.vamosDriver = vamosDriver;
    }

    public boolean isVamosDriver() {
        return vamosDriver;
    }

    /** The toolkit's emergency-assistance screen; there is none here, so the phone's dialer opens with the emergency number. */
    public void startEmergencyAssistanceActivity(android.content.Context context) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_DIAL,
                android.net.Uri.parse("tel:" + com.didi.safetoolkit.business.emergency.SfEmergencyNumHelper.getEmergencyCallNum()));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
