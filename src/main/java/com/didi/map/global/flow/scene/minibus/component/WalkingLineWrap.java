/*
 * Adapts a WalkingLine to the ILine interface so it can be handled like other lines, with
 * visibility, destruction and best-view elements forwarded to the wrapped object. The point-based
 * draw and update calls do nothing here; the line is built instead through createA, createB or
 * createC, which pass their arguments straight to the wrapped line.
 */
package com.didi.map.global.flow.scene.minibus.component;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.map.global.component.line.view.ILine;
import com.didi.map.global.component.walkanddropoff.WalkingLine;

import java.util.List;

public class WalkingLineWrap implements ILine {

    /**
     * Set only in the constructor, and every method dereferences it, so a null here fails on the
     * first call.
     */
    private WalkingLine mWalkingLine;

    public WalkingLineWrap(WalkingLine walkingLine) {
        mWalkingLine = walkingLine;
    }

    @Override
    public List<IMapElement> getBestViewElements() {
        return mWalkingLine.getWalkLine();
    }

    @Override
    public void setVisibility(boolean visibility) {
        mWalkingLine.setVisible(visibility);
    }

    @Override
    public void destroy() {
        mWalkingLine.destroy();
    }

    @Override
    public void updateLinePoints(List points) {

    }

    @Override
    public void draw(List points) {

    }

    public void createA(Context context, Map map, LatLng latLng, float anchorU, float anchorV, int walkType) {
        mWalkingLine.createA(context, map, latLng, anchorU, anchorV, walkType);
    }

    public void createB(Context context, Map mapView, List<LatLng> points, Float mapPadding) {
        mWalkingLine.createB(context, mapView, points, mapPadding);
    }

    public void createC(Context context, Map map, List<LatLng> points, float anchorU, float anchorV, int walkType) {
        mWalkingLine.createC(context, map, points, anchorU, anchorV, walkType);
    }

}
