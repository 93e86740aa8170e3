package com.didi.map.global.sctx.work.core;

/**
 * A piece of share-trip work that the work manager runs once, after its request's delay.
 */
public interface Worker {

    void onRun();
}
