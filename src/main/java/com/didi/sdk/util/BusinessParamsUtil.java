package com.didi.sdk.util;

import com.didi.sdk.misconfig.store.MisConfigStore;

/**
 * Request parameters that depend on the business the user is in.
 */
public final class BusinessParamsUtil {
    private BusinessParamsUtil() {
    }

    /** The product (business) id of the group's default car in the city configuration; 0 when there is none. */
    public static int getProductId(String groupType) {
        return MisConfigStore.getInstance().getDefaultBusinessId(groupType);
    }
}
