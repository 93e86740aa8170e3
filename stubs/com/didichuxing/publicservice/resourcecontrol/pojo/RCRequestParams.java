// Stand-in for the maker's public-service (resource/popup) SDK: the common parameters of resource requests.
package com.didichuxing.publicservice.resourcecontrol.pojo;

public class RCRequestParams {
    public String groupType;
    public int cityId;
    public String lang;
}
