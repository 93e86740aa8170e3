/*
 * Adapts the shared map flow view to the component's view interface. Overlays and tips are added
 * as children of that map view, since the component has no view of its own; that is why getView
 * returns null and setPresenter keeps nothing. Only one overlay and one tip are held at a time.
 * Each show call first removes the previous one, and each dismiss call removes the view from
 * whatever parent it has and clears the field.
 */
package com.didi.component.mapflow.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.component.mapflow.presenter.AbsMapFlowDelegatePresenter;
import com.didi.component.mapflow.view.widget.MapOverlayViewGroup;
import com.didi.map.global.flow.MapFlowView;

/**
 * Wraps the business's shared map flow view; the component has no view of its own to add to the
 * page.
 */
public class MapFlowDelegateView implements IMapFlowDelegateView {

    private final MapFlowView mMapFlowView;
    private MapOverlayViewGroup mOverlay;
    private TextView mPopup;

    public MapFlowDelegateView(MapFlowView mapFlowView) {
        mMapFlowView = mapFlowView;
    }

    @Override
    public MapFlowView getMapFlowView() {
        return mMapFlowView;
    }

    @Override
    public void showMapOverlayView(MapOverlayViewGroup.OverlayViewsBuilder builder) {
        dismissMapOverlayView();
        if (mMapFlowView == null) {
            return;
        }
        // The overlay fills the whole map view, so it covers all of it and takes every touch on
        // it.
        mOverlay = new MapOverlayViewGroup(mMapFlowView.getContext(), builder);
        mMapFlowView.addView(mOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void dismissMapOverlayView() {
        // Removes the view from its current parent; an overlay that is already detached is only
        // forgotten.
        if (mOverlay != null && mOverlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) mOverlay.getParent()).removeView(mOverlay);
        }
        mOverlay = null;
    }

    @Override
    public void showPopup(String text, int xOffset, int yOffset) {
        dismissPopup();
        if (mMapFlowView == null) {
            return;
        }
        mPopup = new TextView(mMapFlowView.getContext());
        mPopup.setText(text);
        mPopup.setTextColor(0xffffffff);
        mPopup.setBackgroundColor(0xcc4a4c5b);
        // Converts 8 dp to pixels using the screen density; for example, density 2 gives 16 px on
        // each side.
        int padding = (int) (8 * mMapFlowView.getResources().getDisplayMetrics().density);
        mPopup.setPadding(padding, padding, padding, padding);
        // The translations shift the tip from its centred place, so offsets (0, -100) put it 100
        // px above the centre of the map.
        mPopup.setTranslationX(xOffset);
        mPopup.setTranslationY(yOffset);
        mMapFlowView.addView(mPopup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void dismissPopup() {
        if (mPopup != null && mPopup.getParent() instanceof ViewGroup) {
            ((ViewGroup) mPopup.getParent()).removeView(mPopup);
        }
        mPopup = null;
    }

    @Override
    public void removeBottomMask() {
    }

    @Override
    public View getView() {
        // The component adds nothing to the page, so callers get null here.
        return null;
    }

    @Override
    public void setPresenter(AbsMapFlowDelegatePresenter presenter) {
    }
}
