/*
 * Carries what the scene needs from the business in a plain holder that does no checking of its
 * own: the getters return the stored references as they are. The start, end and departure pin info
 * have no setters, so only the four-argument constructor sets them; after the empty constructor
 * they stay null. The route line, the circle with its tip view, the car sliding, the way points
 * and the choice of the new scene are all optional and are set afterwards. The circle and its tip
 * view can only be set together.
 */
package com.didi.map.global.flow.scene.order.confirm.normal;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.didi.map.global.flow.component.departure.IDeparturePinInfo;
import com.didi.map.global.flow.scene.CarSlidingParam;
import com.didi.map.global.flow.scene.PageSceneParam;
import com.didi.map.global.flow.scene.global.IMapChangeListener;
import com.didi.map.global.flow.scene.mainpage.car.ICarSlidingChangeListener;
import com.didi.map.global.flow.toolkit.waypoint.WayPointParam;
import com.didi.sdk.address.address.entity.Address;

/**
 * Parameters of the order confirm scene: the start and the end of the trip with their pins.
 */
public class OrderConfirmSceneParam extends PageSceneParam {

    /** One end of the trip: its address and the pin drawn there. */
    public static class StartEndInfo {
        /**
         * May be null; nothing in this holder checks it.
         */
        public Address addressInfo;
        public Drawable markerIcon;
        /**
         * The anchor is given as fractions of the icon's width and height. The defaults of 0.5 and
         * 1.0 put the bottom centre of the icon on the address point.
         */
        public float anchorU = 0.5f;
        public float anchorV = 1.0f;
        /** Whether the address name is written beside the pin. */
        public boolean isShowAddressName = true;
    }

    /** The circle drawn around the start with a tip view in it (cars nearby). */
    public static class CircleParam {
        /**
         * The fields are final and have no setters, so a CircleParam keeps its values once built
         * and can be passed around as it is.
         */
        private final double radiusInMeters;
        private final int fillColor;
        private final int strokeColor;
        private final float strokeWidthInPixel;

        /**
         * No check is made on the values: a negative radius or width is stored as given.
         */
        public CircleParam(double radiusInMeters, int fillColor, int strokeColor, float strokeWidthInPixel) {
            this.radiusInMeters = radiusInMeters;
            this.fillColor = fillColor;
            this.strokeColor = strokeColor;
            this.strokeWidthInPixel = strokeWidthInPixel;
        }

        public double getRadiusInMeters() {
            return radiusInMeters;
        }

        public int getFillColor() {
            return fillColor;
        }

        public int getStrokeColor() {
            return strokeColor;
        }

        public float getStrokeWidthInPixel() {
            return strokeWidthInPixel;
        }
    }

    /** How the route of the new confirm page is drawn. */
    public enum LineMode {
        NORMAL,
        MULTI
    }

    /**
     * These three fields stay null unless the four-argument constructor was used.
     */
    private StartEndInfo startInfo;
    private StartEndInfo endInfo;
    private IDeparturePinInfo departurePinInfo;
    /**
     * False by default, so the old scene is chosen unless setConfirmSceneNew(true) is called.
     */
    private boolean confirmSceneNew;
    /**
     * True by default: the route line is drawn unless setDrawLine(false) is called.
     */
    private boolean drawLine = true;
    /**
     * The default colour, used until setLineColor is called.
     */
    private int lineColor = 0xff1a73e8;
    /**
     * This is 0 until setLineWidth is called.
     */
    private float lineWidth;
    /**
     * Set only through setCircleTip, so the circle and its tip view always change together.
     */
    private CircleParam circleParam;
    private View viewTip;
    private CarSlidingParam slidingParam;
    private ICarSlidingChangeListener carSlidingChangeListener;
    private WayPointParam wayPointParam;

    /**
     * Leaves start, end, departure pin and the map change listener all null.
     */
    public OrderConfirmSceneParam() {
    }

    /**
     * The listener goes into the inherited field, where PageScene's showResetView and
     * hideResetView look for it.
     */
    public OrderConfirmSceneParam(StartEndInfo startInfo, StartEndInfo endInfo, IDeparturePinInfo departurePinInfo,
                                  IMapChangeListener mapChangeListener) {
        this.startInfo = startInfo;
        this.endInfo = endInfo;
        this.departurePinInfo = departurePinInfo;
        this.mapChangeListener = mapChangeListener;
    }

    public StartEndInfo getStartInfo() {
        return startInfo;
    }

    public StartEndInfo getEndInfo() {
        return endInfo;
    }

    public IDeparturePinInfo getDeparturePinInfo() {
        return departurePinInfo;
    }

    /** Whether the new confirm page's scene is used instead of the old one. */
    public boolean isConfirmSceneNew() {
        return confirmSceneNew;
    }

    public void setConfirmSceneNew(boolean confirmSceneNew) {
        this.confirmSceneNew = confirmSceneNew;
    }

    public boolean isDrawLine() {
        return drawLine;
    }

    public void setDrawLine(boolean drawLine) {
        this.drawLine = drawLine;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public CircleParam getCircleParam() {
        return circleParam;
    }

    public View getViewTip() {
        return viewTip;
    }

    /** The circle around the start and the view shown in it. */
    public void setCircleTip(CircleParam circleParam, View viewTip) {
        // Passing null for both clears the circle and the tip together.
        this.circleParam = circleParam;
        this.viewTip = viewTip;
    }

    public CarSlidingParam getSlidingParam() {
        return slidingParam;
    }

    public void setSlidingParam(CarSlidingParam slidingParam) {
        this.slidingParam = slidingParam;
    }

    public ICarSlidingChangeListener getCarSlidingChangeListener() {
        return carSlidingChangeListener;
    }

    public void setCarSlidingChangeListener(ICarSlidingChangeListener carSlidingChangeListener) {
        this.carSlidingChangeListener = carSlidingChangeListener;
    }

    public WayPointParam getWayPointParam() {
        return wayPointParam;
    }

    public void setWayPointParam(WayPointParam wayPointParam) {
        this.wayPointParam = wayPointParam;
    }
}
