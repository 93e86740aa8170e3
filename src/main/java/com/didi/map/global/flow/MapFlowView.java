/*
 * Hosts a MapView that fills the layout, plus a MapFlowPresenter built on it through a
 * MapViewHolder. The host forwards its lifecycle calls here, and each is passed to the map view
 * and the presenter in a fixed order. onStart, onStop, onSaveInstanceState and onLowMemory do
 * nothing.
 */
package com.didi.map.global.flow;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.didi.common.map.MapView;
import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.presenter.IMapFlowPresenter;
import com.didi.map.global.flow.presenter.MapFlowPresenter;

/**
 * The home map with the business scenes drawn on it: a map view and the presenter that switches
 * the scenes on it.
 */
public class MapFlowView extends FrameLayout {

    /** Told once the map can be drawn on. */
    public interface OnMapReadyCallBack {
        void onMapReady();
    }

    private final MapView mapView;
    private final MapViewHolder mapViewHolder;
    private final MapFlowPresenter presenter;

    public MapFlowView(Context context) {
        this(context, null);
    }

    public MapFlowView(Context context, AttributeSet attrs) {
        // The steps run in this order because each object needs the one before: the view, then its
        // holder, then the presenter built on the holder.
        super(context, attrs);
        mapView = new MapView(context);
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mapViewHolder = new MapViewHolder(mapView);
        presenter = new MapFlowPresenter(mapViewHolder);
    }

    public IMapFlowPresenter getPresenter() {
        return presenter;
    }

    public MapView getMapView() {
        return mapView;
    }

    public MapViewHolder getMapViewHolder() {
        return mapViewHolder;
    }

    public void getMapAsync(final OnMapReadyCallBack callBack) {
        // The map object is not passed on, so the caller reaches the map through getMapView or
        // getMapViewHolder. A null callback is ignored.
        mapView.getMapAsync(map -> {
            if (callBack != null) {
                callBack.onMapReady();
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
    }

    public void onStart() {
    }

    public void onResume() {
        // On resume the map view goes first and then the presenter. onPause runs the same two
        // calls in the reverse order.
        mapView.onResume();
        presenter.onResume();
    }

    public void onPause() {
        presenter.onPause();
        mapView.onPause();
    }

    public void onStop() {
    }

    public void onDestroy() {
        // The presenter is cleared while the map view still exists, and only then is the map view
        // destroyed.
        presenter.clear();
        mapView.onDestroy();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }
}
