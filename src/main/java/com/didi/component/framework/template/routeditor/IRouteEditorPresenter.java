/*
 * Operations on the route editor's presenter: searching an address for a waypoint, asking a stop's
 * index, creating or deleting stops under a maximum, checking editability, submitting or only
 * closing, and attaching the callback.
 */
package com.didi.component.framework.template.routeditor;

import com.didi.sdk.address.address.entity.WayPoint;

public interface IRouteEditorPresenter {

    void doSearchAddress(WayPoint wayPoint);

    int getStopIndex(WayPoint wayPoint);

    void doSubmitWayPoints();

    void onlyCloseRouteEditor();

    void setRouteEditorCallback(IRouteEditorCallback callback);

    boolean isMaxStopPoints();
    void createStop();
    void deleteWayPoint(WayPoint wayPoint);

    boolean canAddStop();

    boolean checkWayPointEditable();
}
