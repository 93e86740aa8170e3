/*
 * Lists the map providers; toString yields each one's short tag, so GOOGLE prints as "gmap".
 */
package com.didi.map.sdk.degrade;

public enum DegradeMode {
    GOOGLE("gmap"), DIDI("dmap"), EMPTY("empty"), HUAWEI("hmap");
    private final String name;

    DegradeMode(String s) {
        name = s;
    }

    public String toString() {
        return this.name;
    }
}
