/*
 * Extends the get-on parameters with a tip view and a circle style. Fields here are set by direct
 * assignment, because the base Builder only produces the base type.
 */
package com.didi.map.global.flow.scene.order.confirm.geton;

import android.view.View;

public class CarPoolGetOnParam extends ConfirmGetOnParam {

    public static class CircleParam {
        public double radiusInMeters;
        public int fillColor;
        public int strokeColor;
        public int strokeWidthInPixel;

        public CircleParam() {
        }

        /**
         * No range checks: values are stored exactly as given.
         */
        public CircleParam(double radiusInMeters, int fillColor, int strokeColor, int strokeWidthInPixel) {
            this.radiusInMeters = radiusInMeters;
            this.fillColor = fillColor;
            this.strokeColor = strokeColor;
            this.strokeWidthInPixel = strokeWidthInPixel;
        }
    }

    public View viewTip;
    public CircleParam circleParam;

}
