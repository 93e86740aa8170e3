package com.didi.sdk.misconfig.store;

import com.didi.sdk.misconfig.model.CarGrop;
import com.didi.sdk.store.FetchCallback;

import java.util.List;

/**
 * One city config request: where the user is and, optionally, who wants the car groups back.
 * Without a callback the answer is stored and announced with a CarInfoUpdateEvent.
 */
public class MisRequestParams {

    public String mapType;

    public double lat;

    public double lng;

    public int cityId;

    /**
     * Set by the store when the request is queued.
     */
    public int seqId;

    public FetchCallback<List<CarGrop>> callback;

    public MisRequestParams(String mapType, double lat, double lng, int cityId,
                            FetchCallback<List<CarGrop>> callback) {
        this.mapType = mapType;
        this.lat = lat;
        this.lng = lng;
        this.cityId = cityId;
        this.callback = callback;
    }
}
