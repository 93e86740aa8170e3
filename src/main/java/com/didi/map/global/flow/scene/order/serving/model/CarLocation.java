/*
 * Holds one position sample of a car: its latitude and longitude, heading angle and timestamp. It
 * also offers a copy constructor and field-by-field equality.
 */
package com.didi.map.global.flow.scene.order.serving.model;

public class CarLocation {

    public double latitude;
    public double longitude;

    /**
     * 司机角度
     */
    public int angle;

    public long timestamp;

    public CarLocation() {

    }

    /**
     * Copies all four fields; a null location throws NullPointerException.
     */
    public CarLocation(CarLocation location) {
        this.latitude = location.latitude;
        this.longitude = location.longitude;
        this.angle = location.angle;
        this.timestamp = location.timestamp;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CarLocation) {
            CarLocation comInfo = (CarLocation) obj;
            // Coordinates are compared by their bit patterns, so NaN equals NaN but 0.0 and -0.0
            // differ; all four fields must match for true.
            if (Double.doubleToLongBits(this.latitude) == Double.doubleToLongBits(comInfo.latitude)
                    && Double.doubleToLongBits(this.longitude) == Double.doubleToLongBits(comInfo.longitude)
                    && this.angle == comInfo.angle
                    && this.timestamp == comInfo.timestamp)
                return true;
        }
        return false;
    }
}
