// Stand-in for the maker's public-service (resource/popup) SDK: there is no resource server, so no commercial popup is ever shown.
package com.didichuxing.publicservice.resourcecontrol.api;

import com.didichuxing.publicservice.general.ConstantUtils;
import com.didichuxing.publicservice.resourcecontrol.pojo.DPopResource;

public final class ResourceApi {
    private ResourceApi() {
    }

    public interface OnPopUpCommercialShownCallback {
        boolean canShowPopUpCommercial(DPopResource resource);
    }

    /** Asks for the popup of the resource name; none is configured, so nothing is shown. */
    public static void showPopUpCommercial(ConstantUtils.ResourceId id, String resourceName, int bid,
                                           OnPopUpCommercialShownCallback callback) {
    }
}
