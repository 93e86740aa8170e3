/*
 * Plain public fields filled by a builder that writes straight into one instance and returns it
 * from build. Any field not set keeps its Java default: false, 0 or null. DepartureComponent
 * copies most of them into the SDK pin's param and reads the zone and the start location itself.
 */
package com.didi.map.global.component.departure;

import com.didi.map.global.component.departure.circle.ZoneCircleOption;
import com.didi.map.global.component.departure.model.ApiType;
import com.didi.map.global.component.departure.model.DepartureLocationInfo;
import com.didi.map.global.component.departure.model.PinStyle;
import com.sdk.poibase.CallFrom;

/**
 * Configuration of the departure component, made by its builder: where the pin starts, how it
 * looks, whether the place is asked again after each drag, and the zone it may be moved in.
 */
public class DepartureCompParams {
    public long departureTime;
    /**
     * Only rectVisible and the four colours are copied into the SDK's pin style; a null value
     * gives the SDK a null style.
     */
    public PinStyle pinStyle;
    public boolean isPinVisible;
    public boolean isBubbleVisible;
    public boolean isGuideLineVisible;
    public boolean isRecPointVisible;
    /**
     * DepartureComponent.start places the pin here when this is set; when it is null, that step is
     * skipped.
     */
    public DepartureLocationInfo locationInfo;
    public boolean requireByDrag;
    public float zoom;
    public CallFrom callFrom;
    /**
     * When this is null or has no centre, no zone is drawn and the pin may be dragged anywhere.
     */
    public ZoneCircleOption zoneCircleOptions;
    /**
     * The value is turned into the SDK's own ApiType by constant name, so both enums need a
     * constant of the same name or valueOf throws.
     */
    public ApiType apiType;

    public static class Builder {
        /**
         * The builder owns the instance it returns, so each build hands out the same object, and
         * setters called after build still change it.
         */
        private final DepartureCompParams p = new DepartureCompParams();

        public Builder departureTime(long v) {
            p.departureTime = v;
            return this;
        }

        public Builder pinStyle(PinStyle v) {
            p.pinStyle = v;
            return this;
        }

        public Builder isPinVisible(boolean v) {
            p.isPinVisible = v;
            return this;
        }

        public Builder isBubbleVisible(boolean v) {
            p.isBubbleVisible = v;
            return this;
        }

        public Builder isGuideLineVisible(boolean v) {
            p.isGuideLineVisible = v;
            return this;
        }

        public Builder isRecPointVisible(boolean v) {
            p.isRecPointVisible = v;
            return this;
        }

        public Builder locationInfo(DepartureLocationInfo v) {
            p.locationInfo = v;
            return this;
        }

        public Builder requireByDrag(boolean v) {
            p.requireByDrag = v;
            return this;
        }

        public Builder zoom(float v) {
            p.zoom = v;
            return this;
        }

        public Builder callFrom(CallFrom v) {
            p.callFrom = v;
            return this;
        }

        public Builder zoneCircleOptions(ZoneCircleOption v) {
            p.zoneCircleOptions = v;
            return this;
        }

        public Builder apiType(ApiType v) {
            p.apiType = v;
            return this;
        }

        /**
         * Nothing is copied or checked here; for example, an unset zoom stays 0.
         */
        public DepartureCompParams build() {
            return p;
        }
    }
}
