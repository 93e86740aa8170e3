/*
 * Carries the inputs for the get-on confirmation scene: start and end points, pin info, listeners,
 * zoom, and pin and route styling. Instances come either from the no-arg constructor, with fields
 * then assigned directly, or from newBuilder(). The builder's chained setters fill a private
 * Builder, and build() copies its values into a new object. References are copied, not the objects
 * they point to, so one builder can produce several params sharing the same listener and point
 * instances.
 */
package com.didi.map.global.flow.scene.order.confirm.geton;

import com.didi.common.map.model.LatLng;
import com.didi.map.global.flow.component.departure.IDeparturePinInfo;
import com.didi.map.global.flow.component.departure.IPinPoiChangedListener;
import com.didi.map.global.flow.scene.PageSceneParam;
import com.didi.map.global.flow.scene.global.IMapChangeListener;
import com.didi.map.global.flow.scene.order.serving.param.ServingParam;
import com.didi.sdk.map.mappoiselect.bubble.BubbleClickCallBack;
import com.didi.sdk.map.mappoiselect.extra.ReCommendPointStyle;
import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerView;

public class ConfirmGetOnParam extends PageSceneParam {
    public LatLng start;
    public IDeparturePinInfo pin;
    public IPinPoiChangedListener poiChange;
    /**
     * Boxed Float, so it stays null when no zoom was given, unlike the primitive fields, which
     * default to 0 or false.
     */
    public Float zoomLevel;
    public ServingParam servingParam;
    public BubbleClickCallBack bubbleClickListener;
    public DepartureMarkerView.PinStyleData pinStyleData;
    public int dottedineColor;
    public ReCommendPointStyle reCommendPointStyle;
    public boolean isShowWalkLine;
    public LatLng end;
    public boolean isHaveWaypoint;

    public ConfirmGetOnParam() {
    }

    /**
     * Copies every builder field. servingParam and bubbleClickListener have no builder setter and
     * stay null here, so callers assign them on the instance after build(). mapChangeListener is a
     * field inherited from PageSceneParam.
     */
    public ConfirmGetOnParam(Builder builder) {
        start = builder.start;
        pin = builder.pin;
        poiChange = builder.poiChange;
        zoomLevel = builder.zoomLevel;
        mapChangeListener = builder.mapChangeListener;
        pinStyleData = builder.pinStyleData;
        reCommendPointStyle = builder.reCommendPointStyle;
        isShowWalkLine = builder.isShowWalkLine;
        dottedineColor = builder.dottedineColor;
        end = builder.end;
        isHaveWaypoint = builder.isHaveWaypoint;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "ConfirmGetOnParam{" +
                "start=" + start +
                ", pin=" + pin +
                ", poiChange=" + poiChange +
                ", zoomLevel=" + zoomLevel +
                ", mapChangeListener=" + mapChangeListener +
                ", pinStyleData=" + pinStyleData +
                ", dottedineColor=" + dottedineColor +
                ", reCommendPointStyle=" + reCommendPointStyle +
                '}';
    }

    public static final class Builder {
        private LatLng start;
        private IDeparturePinInfo pin;
        private IPinPoiChangedListener poiChange;
        private Float zoomLevel;
        private IMapChangeListener mapChangeListener;
        private DepartureMarkerView.PinStyleData pinStyleData;
        private ReCommendPointStyle reCommendPointStyle;
        private boolean isShowWalkLine;
        private int dottedineColor;
        private LatLng end;
        private boolean isHaveWaypoint;

        /**
         * Private, so a Builder can only be obtained through newBuilder().
         */
        private Builder() {
        }

        /**
         * Each setter stores its value and returns this, so calls chain, for example
         * newBuilder().start(a).end(b).build(). A later call to the same setter overwrites the
         * earlier value.
         */
        public Builder start(LatLng val) {
            start = val;
            return this;
        }

        public Builder pin(IDeparturePinInfo val) {
            pin = val;
            return this;
        }

        public Builder poiChange(IPinPoiChangedListener val) {
            poiChange = val;
            return this;
        }

        public Builder zoomLevel(Float val) {
            zoomLevel = val;
            return this;
        }

        public Builder mapChangeListener(IMapChangeListener val) {
            mapChangeListener = val;
            return this;
        }

        public Builder pinStyleData(DepartureMarkerView.PinStyleData val) {
            pinStyleData = val;
            return this;
        }

        public Builder reCommendPointStyle(ReCommendPointStyle val) {
            reCommendPointStyle = val;
            return this;
        }

        public Builder isShowWalkLine(boolean val) {
            isShowWalkLine = val;
            return this;
        }

        public Builder dottedineColor(int val) {
            dottedineColor = val;
            return this;
        }

        public Builder end(LatLng val) {
            end = val;
            return this;
        }

        public Builder isHaveWaypoint(boolean val) {
            isHaveWaypoint = val;
            return this;
        }

        /**
         * Can be called more than once; each call returns a new object built from the builder's
         * current values.
         */
        public ConfirmGetOnParam build() {
            return new ConfirmGetOnParam(this);
        }
    }
}
