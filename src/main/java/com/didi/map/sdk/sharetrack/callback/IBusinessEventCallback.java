/*
 * Single-method callback that receives an integer type code and a distance.
 */
package com.didi.map.sdk.sharetrack.callback;

public  interface IBusinessEventCallback {
    void onRouteUnreachableTts(int ttsType, int distance);
}
