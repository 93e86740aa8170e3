// Stand-in for the maker's public-service (resource/popup) SDK: one popup resource from its server.
package com.didichuxing.publicservice.resourcecontrol.pojo;

public class DPopResource {
    public String resourceName;
    public String url;
}
