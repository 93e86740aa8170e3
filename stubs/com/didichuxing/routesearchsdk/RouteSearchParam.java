// Stand-in for the maker's route-search SDK: what one route request asks for (from, to, how, and who asks).
package com.didichuxing.routesearchsdk;

import com.didi.map.sdk.proto.driver_gl.TravelMode;

public final class RouteSearchParam {

    public enum BizType {
        GLOBAL
    }

    public final BizType bizType;
    public final double fromLat;
    public final double fromLng;
    public final double toLat;
    public final double toLng;
    public final String token;
    public final String phoneNum;
    public final String countryId;
    public final TravelMode travelMode;
    public final CallFrom caller;

    private RouteSearchParam(Builder b) {
        bizType = b.bizType;
        fromLat = b.fromLat;
        fromLng = b.fromLng;
        toLat = b.toLat;
        toLng = b.toLng;
        token = b.token;
        phoneNum = b.phoneNum;
        countryId = b.countryId;
        travelMode = b.travelMode;
        caller = b.caller;
    }

    public static final class Builder {
        private final BizType bizType;
        private final double fromLat;
        private final double fromLng;
        private final double toLat;
        private final double toLng;
        private final String token;
        private String phoneNum = "";
        private String countryId = "";
        private TravelMode travelMode = TravelMode.DRIVING;
        private CallFrom caller = CallFrom.UNKNOWN;

        public Builder(BizType bizType, double fromLat, double fromLng, double toLat, double toLng, String token) {
            this.bizType = bizType;
            this.fromLat = fromLat;
            this.fromLng = fromLng;
            this.toLat = toLat;
            this.toLng = toLng;
            this.token = token;
        }

        public Builder setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        public Builder setCountryId(String countryId) {
            this.countryId = countryId;
            return this;
        }

        public Builder setTravelMode(TravelMode travelMode) {
            this.travelMode = travelMode;
            return this;
        }

        public Builder setCaller(CallFrom caller) {
            this.caller = caller;
            return this;
        }

        public RouteSearchParam build() {
            return new RouteSearchParam(this);
        }
    }
}
