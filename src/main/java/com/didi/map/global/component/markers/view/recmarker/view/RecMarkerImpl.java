package com.didi.map.global.component.markers.view.recmarker.view;

import android.graphics.PointF;

import com.didi.common.map.Map;
import com.didi.common.map.model.InfoWindow;
import com.didi.common.map.model.Marker;

/**
 * A recommended pick-up or drop-off point on the map: its icon marker and the bubble with its name
 * beside it. As a Square it is the box icon and bubble take on the screen.
 */
public class RecMarkerImpl implements Square {

    /** A pinned marker (the one the user chose) always stays shown and is placed first. */
    public boolean isPined;
    private final Map mMap;
    private final Marker mMarker;
    private InfoWindow.Position mBubblePosition = InfoWindow.Position.BOTTOM;
    private boolean mVisible = true;
    private int mDirection;

    public RecMarkerImpl(Map map, Marker marker) {
        mMap = map;
        mMarker = marker;
    }

    public Marker getMarker() {
        return mMarker;
    }

    /** The bubble's marker when the bubble is shown, else null. */
    public Marker getInfoWindowMarker() {
        InfoWindow infoWindow = mMarker == null ? null : mMarker.getInfoWindow();
        return infoWindow == null ? null : infoWindow.getInfoWindowMarker();
    }

    public InfoWindow.Position getBubblePosition() {
        return mBubblePosition;
    }

    public void setBubblePosition(InfoWindow.Position position) {
        mBubblePosition = position;
        InfoWindow infoWindow = mMarker == null ? null : mMarker.getInfoWindow();
        if (infoWindow != null) {
            infoWindow.setPosition(position);
        }
    }

    public boolean isVisible() {
        return mVisible;
    }

    /** Shows or hides icon and bubble together. */
    public void visible(boolean visible) {
        mVisible = visible;
        if (mMarker != null) {
            mMarker.setVisible(visible);
        }
        Marker bubble = getInfoWindowMarker();
        if (bubble != null) {
            bubble.setVisible(visible);
        }
    }

    private PointF screenPoint() {
        if (mMap == null || mMarker == null || mMap.getProjection() == null) {
            return new PointF();
        }
        return mMap.getProjection().toScreenLocation(mMarker.getPosition());
    }

    @Override
    public double getX() {
        return screenPoint().x;
    }

    @Override
    public double getY() {
        return screenPoint().y;
    }

    /** Icon and bubble side by side when the bubble is left or right, else the wider of the two. */
    @Override
    public float getWidth() {
        Marker.MarkerSize icon = mMarker == null ? new Marker.MarkerSize() : mMarker.getMarkerSize();
        Marker bubble = getInfoWindowMarker();
        Marker.MarkerSize info = bubble == null ? new Marker.MarkerSize() : bubble.getMarkerSize();
        boolean side = mBubblePosition == InfoWindow.Position.LEFT || mBubblePosition == InfoWindow.Position.RIGHT;
        return side ? icon.width + info.width : Math.max(icon.width, info.width);
    }

    /** Icon and bubble one above the other when the bubble is on top or below, else the taller. */
    @Override
    public float getHeight() {
        Marker.MarkerSize icon = mMarker == null ? new Marker.MarkerSize() : mMarker.getMarkerSize();
        Marker bubble = getInfoWindowMarker();
        Marker.MarkerSize info = bubble == null ? new Marker.MarkerSize() : bubble.getMarkerSize();
        boolean side = mBubblePosition == InfoWindow.Position.LEFT || mBubblePosition == InfoWindow.Position.RIGHT;
        return side ? Math.max(icon.height, info.height) : icon.height + info.height;
    }

    @Override
    public int getDirection() {
        return mDirection;
    }

    @Override
    public void setDirection(int direction) {
        mDirection = direction;
    }

    @Override
    public void handler(int direction) {
        mDirection = direction;
    }

    @Override
    public void apply() {
        setBubblePosition(InfoWindow.Position.values()[Math.max(0, Math.min(mDirection, InfoWindow.Position.values().length - 1))]);
    }

    @Override
    public int compareTo(Square square) {
        return Float.compare(getHeight(), square.getHeight());
    }
}
