/*
 * Stores the car marker, listener, route and interval, and builds an AnimationPart from them only
 * once the marker has been added to the map. Each setter stores its value and forwards it if the
 * animation already exists. Changing the marker, or calling destroy(), throws the animation away;
 * the next call that needs one builds it again from the stored values. Callers must therefore give
 * the marker and place it with CarMarker.setPosition before animateTo has any effect.
 */
package com.didi.map.sdk.nav.car;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * The car-animation delegate of the share-trip view: an AnimationPart over the map and the car
 * marker, made once the marker is there; the route, interval and listener given before are
 * handed to it then.
 */
public class MyLocation implements IMyLocationDelegate {
    private final Map mMap;
    private CarMarker mCarMarker;
    private AnimationPart mAnimation;
    private onCarAnimationListener mListener;
    private List<LatLng> mRoutePoints;
    /**
     * -1 means no interval has been given; only positive values are forwarded to a new animation.
     */
    private int mInterval = -1;

    private MyLocation(Map map) {
        mMap = map;
    }

    public static IMyLocationDelegate create(Map map) {
        return new MyLocation(map);
    }

    @Override
    public void setCarMarker(CarMarker carMarker) {
        // The same marker keeps the running animation; a different one needs an animation over the
        // new marker.
        if (mCarMarker == carMarker) {
            return;
        }
        if (mAnimation != null) {
            mAnimation.destroy();
            mAnimation = null;
        }
        mCarMarker = carMarker;
    }

    @Override
    public CarMarker getCarMarker() {
        return mCarMarker;
    }

    @Override
    public void setCarAnimationListener(onCarAnimationListener listener) {
        mListener = listener;
        if (mAnimation != null) {
            mAnimation.setOnCarAnimationListener(listener);
        }
    }

    @Override
    public void setNavRoutePoints(List<LatLng> points, boolean restart) {
        mRoutePoints = points;
        if (animation() != null) {
            // A restart first hands the animation a null route, then the new points.
            if (restart) {
                mAnimation.setRoutePoints(null);
            }
            mAnimation.setRoutePoints(points);
        }
    }

    @Override
    public void animateTo(AnimateNode node) {
        // Without a marker on the map, the node is dropped, not queued.
        if (animation() != null) {
            mAnimation.start(node, null);
        }
    }

    @Override
    public void animateCancel(onCarAnimationCancelListener listener) {
        if (mAnimation != null) {
            mAnimation.stop(listener, true);
        } else if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void setAnimationInterval(int interval) {
        mInterval = interval;
        if (mAnimation != null) {
            mAnimation.setAnimationInterval(interval);
        }
    }

    @Override
    public AnimateNode getCurrentAnimNode() {
        return mAnimation == null ? null : mAnimation.getCurrentAnimNode();
    }

    @Override
    public void destroy() {
        if (mAnimation != null) {
            mAnimation.destroy();
            mAnimation = null;
        }
        // Listener, route and interval stay stored, so a later marker gets an animation built with
        // them.
        mCarMarker = null;
    }

    /** The animation, made at the first need once the car marker is on the map. */
    private AnimationPart animation() {
        if (mAnimation == null && mCarMarker != null && mCarMarker.getMarker() != null && mMap != null) {
            mAnimation = new AnimationPart(mMap, mCarMarker);
            mAnimation.setOnCarAnimationListener(mListener);
            if (mInterval > 0) {
                mAnimation.setAnimationInterval(mInterval);
            }
            if (mRoutePoints != null) {
                mAnimation.setRoutePoints(mRoutePoints);
            }
        }
        return mAnimation;
    }
}
