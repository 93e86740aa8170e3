package com.didichuxing.apollo;

public final class R {
    private R() {
    }
}
