/*
 * Controller contract that receives map touch and scroll events and exposes its POI listener and
 * target address.
 */
package com.didi.address.view;

import com.didi.sdk.address.address.entity.Address;

public interface ISugViewController {
    void onMapTouch();
    void onMapScroll();
    IPoiChangeListener getPoiChangeListener();
    Address getTargetAddress();
}
