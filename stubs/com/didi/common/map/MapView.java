// Stand-in for the map renderer (a host): the map SDK's types as their callers use them; objects keep what is set so it can be read back, and nothing is drawn.
package com.didi.common.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in map renderer (host): the map's view. It makes its {@link Map} at once; getMapAsync
 * answers right away. Touches are handed to the touch listeners.
 */
public class MapView extends FrameLayout {

    /** Raw touches on the map view. */
    public interface TouchEventListener {
        void onTouchEvent(MotionEvent event);
    }

    private final Map map;
    private final List<TouchEventListener> touchListeners = new ArrayList<>();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new Map(context, this, MapVendor.DIDI);
    }

    public Map getMap() {
        return map;
    }

    public MapVendor getMapVendor() {
        return map.getMapVendor();
    }

    public void getMapAsync(OnMapReadyCallBack callBack) {
        if (callBack != null) {
            callBack.onMapReady(map);
        }
    }

    public void addTouchEventListener(TouchEventListener l) {
        if (l != null && !touchListeners.contains(l)) {
            touchListeners.add(l);
        }
    }

    public void removeTouchEventListener(TouchEventListener l) {
        touchListeners.remove(l);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (TouchEventListener l : new ArrayList<>(touchListeners)) {
            l.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void onCreate(android.os.Bundle state) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }
}
