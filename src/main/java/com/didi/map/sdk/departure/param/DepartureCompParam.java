/*
 * Holds the departure component's settings as public fields, filled through the nested builder.
 * DepartureCoreManager reads them again on each camera change and request, so later changes to the
 * fields take effect.
 */
package com.didi.map.sdk.departure.param;

import com.didi.map.sdk.departure.IDepartureCompContract;
import com.sdk.poibase.CallFrom;

/**
 * Configuration of the departure component, made by its builder.
 */
public class DepartureCompParam {
    /**
     * When false, the pin follows the camera but no address is requested.
     */
    public boolean requireByDrag;
    public CallFrom callFrom;
    public String phoneNum;
    /**
     * The token, phoneNum and userId go into the POI request as the token, the phone number and
     * the passenger id.
     */
    public String token;
    public String userId;
    public long departureTime;
    /**
     * This is false unless set, and while it is false no pin marker is drawn.
     */
    public boolean isPinVisible;
    public boolean isRecPointVisible;
    /**
     * Sent as the request's fence flag; the answer's start fence is drawn only when this is true.
     */
    public boolean isFenceVisible;
    public PinStyle pinStyle;
    public Object recStyle;
    public ApiType apiType;
    public IDepartureCompContract.IDepartueCompCallback listener;
    /**
     * A value of 0 or less makes updateDepartureLocation use zoom 18.
     */
    public float zoom;

    public static class Builder {
        /**
         * There is one instance per builder and build returns it each time, so setters called
         * after build change the object already handed out.
         */
        private final DepartureCompParam p = new DepartureCompParam();

        public Builder requireByDrag(boolean v) {
            p.requireByDrag = v;
            return this;
        }

        public Builder callFrom(CallFrom v) {
            p.callFrom = v;
            return this;
        }

        public Builder phoneNum(String v) {
            p.phoneNum = v;
            return this;
        }

        public Builder token(String v) {
            p.token = v;
            return this;
        }

        public Builder userId(String v) {
            p.userId = v;
            return this;
        }

        public Builder departureTime(long v) {
            p.departureTime = v;
            return this;
        }

        public Builder isPinVisible(boolean v) {
            p.isPinVisible = v;
            return this;
        }

        public Builder isRecPointVisible(boolean v) {
            p.isRecPointVisible = v;
            return this;
        }

        public Builder isFenceVisible(boolean v) {
            p.isFenceVisible = v;
            return this;
        }

        public Builder pinStyle(PinStyle v) {
            p.pinStyle = v;
            return this;
        }

        public Builder recStyle(Object v) {
            p.recStyle = v;
            return this;
        }

        public Builder apiType(ApiType v) {
            p.apiType = v;
            return this;
        }

        public Builder listener(IDepartureCompContract.IDepartueCompCallback v) {
            p.listener = v;
            return this;
        }

        public Builder zoom(float v) {
            p.zoom = v;
            return this;
        }

        public DepartureCompParam build() {
            return p;
        }
    }
}
