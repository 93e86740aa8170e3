package com.didi.address;

/**
 * Which build of the suggestion page the host wants.
 */
public class SugBuild {
    private int version = 1;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
