package com.didi.map.global.component.slideCars;

import com.didi.map.global.component.slideCars.model.ICarBitmapDescriptor;

/** Parameters of the nearby cars sliding on a map: how each car is drawn and how often they are asked. */
public class SlideCarsCompParams {

    private ICarBitmapDescriptor bitmapGetter;
    private long pullIntervalMs;

    public ICarBitmapDescriptor getBitmapGetter() {
        return bitmapGetter;
    }

    public void setBitmapGetter(ICarBitmapDescriptor bitmapGetter) {
        this.bitmapGetter = bitmapGetter;
    }

    public long getPullIntervalMs() {
        return pullIntervalMs;
    }

    public void setPullIntervalMs(long pullIntervalMs) {
        this.pullIntervalMs = pullIntervalMs;
    }
}
