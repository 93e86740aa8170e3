/*
 * Edits the route before an order exists, reading and writing the shared FormStore.
 * prepareWayPoints returns the store's list, adding empty type 1 and type 3 points when they are
 * missing. performSubmit turns the last stop into type 3 when no type 3 is present, clears the
 * stored stops, saves the points when they pass the type 1 and 3 check, and reports through finish
 * whether they were saved.
 */
package com.didi.component.framework.template.routeditor.presenter;

import android.os.Bundle;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.common.util.GLog;
import com.didi.sdk.address.address.entity.WayPoint;
import com.didi.sdk.app.BusinessContext;
import com.didi.travel.psnger.model.response.WayPointModel;

import java.util.List;

public class OrderBeforeRouteEditorTemplatePresenter extends BaseRouteEditorTemplatePresenter {


    public OrderBeforeRouteEditorTemplatePresenter(BusinessContext businessContext, Bundle bundle) {
        super(businessContext, bundle);
    }

    @Override
    protected List<WayPoint> prepareWayPoints() {
        List<WayPoint> formStorePoints = FormStore.getInstance().getWayPoints();
        // 确保起点和终点存在
        WayPoint startPoint = null;
        WayPoint endPoint = null;
        for (WayPoint wayPoint : formStorePoints) {
            if (wayPoint.getWayPointType() == 1) {
                startPoint = wayPoint;
            } else if (wayPoint.getWayPointType() == 3) {
                endPoint = wayPoint;
            }
        }
        if (startPoint == null) {
            formStorePoints.add(0, new WayPoint(1, null));
        }
        if (endPoint == null) {
            formStorePoints.add(formStorePoints.size(), new WayPoint(3, null));
        }
        return formStorePoints;
    }

    @Override
    protected void performSubmit(List<WayPoint> wayPoints, List<WayPoint> changeWayPoints) {
        GLog.d("zl-route-editor", "[sug page] onSubmit WayPoints : " + wayPoints + " changed: " + changeWayPoints);
        // Example: [type 1 A, type 2 B, type 2 C] has no type 3, so C becomes type 3 and the route
        // ends at C.
        if (!hasWayPointBy(wayPoints, 3)
                && hasWayPointBy(wayPoints, 2)) {
            List<WayPoint> viaList = filterWayPointBy(wayPoints, 2);
            viaList.get(viaList.size() - 1).setWayPointType(3);
        }

        // Stops are cleared before the save check, so they are cleared even when nothing is saved.
        FormStore.getInstance().clearStopPoints();
        boolean isSetWayPoint = false;
        // isSetWayPoint becomes true only when this check passes and the points are saved; it goes
        // to finish both as the flag and in the bundle.
        if (hasWayPointBy(wayPoints, 1, 3)) {
            FormStore.getInstance().saveWayPoint(wayPoints);
            isSetWayPoint = true;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_way_point_update_result", isSetWayPoint);
        mSubmitCallback.finish(1, isSetWayPoint, changeWayPoints, bundle);
    }

    @Override
    protected boolean onInterceptSubmitRoute(WayPointModel wayPointModel) {
        return false;
    }
}
