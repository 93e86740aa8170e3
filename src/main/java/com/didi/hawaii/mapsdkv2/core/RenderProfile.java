/*
 * Receives per-frame timings and slow-render reports, and supplies the slow-render interval.
 */
package com.didi.hawaii.mapsdkv2.core;

public interface RenderProfile {

    void onFrame(long frameTime, long renderTime, long msSinceLast);

    void onSlowRender(long thinkTime, long renderTime, long msSinceLast);

    int getSlowRenderInterval();

}
