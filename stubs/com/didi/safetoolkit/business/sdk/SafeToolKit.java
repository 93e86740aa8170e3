// Stand-in for the maker's safety-toolkit SDK: keeps the current product id, business type and whether the vamos user drives;
// its toolkit dialog is a plain list whose share entry goes to the business's ISfShareService (loaded by the business type as alias).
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

    public String getBusinessType() {
        return businessType;
    }

    /** The toolkit panel: a plain list of share trip, emergency assistance and the server's menu entries. */
    public void startToolkitDialog(final androidx.fragment.app.FragmentActivity activity, boolean hasOrder, final String orderId,
                                   final java.util.List<com.didi.safetoolkit.business.toolkit.model.SfViewMenuModel> menus) {
        final java.util.List<String> items = new java.util.ArrayList<>();
        items.add(ITEM_SHARE);
        items.add(ITEM_EMERGENCY);
        if (menus != null) {
            for (com.didi.safetoolkit.business.toolkit.model.SfViewMenuModel menu : menus) {
                items.add(menu.title != null ? menu.title : menu.type);
            }
        }
        new android.app.AlertDialog.Builder(activity)
                .setItems(items.toArray(new String[0]), new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        if (which == 0) {
                            com.didi.safetoolkit.api.ISfShareService share = com.didichuxing.foundation.spi.ServiceLoader
                                    .load(com.didi.safetoolkit.api.ISfShareService.class, businessType).get();
                            if (share != null) {
                                share.startSocialShare(activity);
                            }
                        } else if (which == 1) {
                            startEmergencyAssistanceActivity(activity);
                        } else {
                            com.didi.safetoolkit.business.toolkit.model.SfViewMenuModel menu = menus.get(which - 2);
                            if (menu instanceof com.didi.safetoolkit.business.toolkit.model.SfViewRecordMenuModel) {
                                startTripRecordingPage(activity, orderId, (com.didi.safetoolkit.business.toolkit.model.SfViewRecordMenuModel) menu);
                            }
                        }
                    }
                }).show();
    }

    /** Share to the emergency contacts by SMS; no SMS here, so the share-failed broadcast is sent. */
    public void retryShareBySMS() {
        shareToSOSContacts();
    }

    /** Share to the emergency contacts; no contact book here, so the share-failed broadcast is sent. */
    public void shareToSOSContacts() {
        android.content.Context context = com.didi.safetoolkit.util.SfContextHelper.getContext();
        if (context != null) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(new android.content.Intent("sf_share_failed"));
        }
    }

    /** The page that shares the trip by SMS; there is none here. */
    public void startSharePage(android.content.Context context, int source) {
    }

    /** The safety center page; there is none here. */
    public void startSafeCenterPage(android.content.Context context) {
    }

    /** The emergency contacts page; there is none here. */
    public void startContactsManagerPage(android.content.Context context) {
    }

    /** Trip recording page; with no microphone here, it starts the recording flag at once. */
    public void startTripRecordingPage(android.content.Context context, String orderId,
                                       com.didi.safetoolkit.business.toolkit.model.SfViewRecordMenuModel menu) {
        startTripRecordingPage(context, orderId, true);
    }

    public void startTripRecordingPage(android.content.Context context, String orderId, boolean start) {
        if (start && orderId != null && !orderId.isEmpty()) {
            com.didi.safetoolkit.business.triprecording.TripRecordingManager.Companion.getInstance().start();
        }
    }

    private static final String ITEM_SHARE = "Share trip";
    private static final String ITEM_EMERGENCY = "Emergency assistance";
}
