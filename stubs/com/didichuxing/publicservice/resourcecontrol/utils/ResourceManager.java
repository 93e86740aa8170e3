// Stand-in for the maker's public-service (resource/popup) SDK: holds the common request parameters.
package com.didichuxing.publicservice.resourcecontrol.utils;

import com.didichuxing.publicservice.resourcecontrol.pojo.RCRequestParams;

public final class ResourceManager {
    private static final ResourceManager MANAGER = new ResourceManager();

    private RCRequestParams rcRequestParams;

    public static ResourceManager getManager() {
        return MANAGER;
    }

    public RCRequestParams getRcRequestParams() {
        return rcRequestParams;
    }

    public void setRcRequestParams(RCRequestParams params) {
        rcRequestParams = params;
    }
}
