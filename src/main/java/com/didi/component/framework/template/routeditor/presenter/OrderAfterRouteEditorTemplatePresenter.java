/*
 * Builds the editor's opening list from the current order and is the parent of the in-service
 * presenter. prepareWayPoints puts the order's start first as type 1, its stops retyped as 2 in
 * the middle, and its end last as type 3. Empty type 1 or type 3 points are added when either is
 * missing, so both ends are always present. Its own submit only closes the editor when nothing
 * changed, and it never intercepts.
 */
package com.didi.component.framework.template.routeditor.presenter;

import android.os.Bundle;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.common.util.GLog;
import com.didi.sdk.address.address.entity.WayPoint;
import com.didi.sdk.app.BusinessContext;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.model.response.WayPointModel;

import java.util.ArrayList;
import java.util.List;

public class OrderAfterRouteEditorTemplatePresenter extends BaseRouteEditorTemplatePresenter {

    public OrderAfterRouteEditorTemplatePresenter(BusinessContext businessContext, Bundle bundle) {
        super(businessContext, bundle);
    }

    @Override
    protected List<WayPoint> prepareWayPoints() {
        CarOrder carOrder = CarOrderHelper.getOrder();

        List<WayPoint> sugWayPoints = new ArrayList<>();
        List<WayPoint> stopWayPoints = new ArrayList<>();
        if (carOrder != null) {
            if (carOrder.startAddress != null) {
                // Index 0 here and size() below keep type 1 ahead of type 3; stops wait in their
                // own list and are inserted afterwards.
                sugWayPoints.add(0, new WayPoint(1, carOrder.startAddress));
            } else {
                GLog.d("zl-route-editor", "no start address ...");
            }
            
            if (carOrder.wayPointList != null && !carOrder.wayPointList.isEmpty()) {
                for (WayPoint wayPoint : carOrder.wayPointList) {
                    // The retyping is applied to the WayPoint objects taken from the order's list,
                    // not to new ones.
                    wayPoint.setWayPointType(2);
                    stopWayPoints.add(wayPoint);
                }
            } else {
                GLog.d("zl-route-editor", "no stop address ...");
            }

            if (carOrder.endAddress != null) {
                sugWayPoints.add(sugWayPoints.size(), new WayPoint(3, carOrder.endAddress));
            } else {
                GLog.d("zl-route-editor", "no end address ...");
            }
        }

        WayPoint startPoint = null;
        WayPoint endPoint = null;
        // Even with no order at all, the two checks below produce [type 1 null, type 3 null].
        for (WayPoint wayPoint : sugWayPoints) {
            if (wayPoint.getWayPointType() == 1) {
                startPoint = wayPoint;
            } else if (wayPoint.getWayPointType() == 3) {
                endPoint = wayPoint;
            }
        }
        if (startPoint == null) {
            sugWayPoints.add(0, new WayPoint(1, null));
        }
        if (endPoint == null) {
            sugWayPoints.add(sugWayPoints.size(), new WayPoint(3, null));
        }

        if (!stopWayPoints.isEmpty()) {
            // Stops go in before the last element, the type 3 point. Example: start S, stops P and
            // Q, end E give [S, P, Q, E].
            sugWayPoints.addAll(sugWayPoints.size() - 1, stopWayPoints);
        }

        return sugWayPoints;
    }

    @Override
    protected void performSubmit(List<WayPoint> wayPoints, List<WayPoint> changeWayPoints) {
        if (wayPoints == null || wayPoints.isEmpty()) {
            return;
        }

        // A null or empty change list closes the editor through finish, with the update flag
        // false.
        if (changeWayPoints == null || changeWayPoints.isEmpty()) {
            mSubmitCallback.finish(1, false, changeWayPoints, null);
            return;
        }
    }

    @Override
    protected boolean onInterceptSubmitRoute(WayPointModel wayPointModel) {
        return false;
    }
}
