package com.didi.support.device;

public final class R {

    private R() {
    }
}
