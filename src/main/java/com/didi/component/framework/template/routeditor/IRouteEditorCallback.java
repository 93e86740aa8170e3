/*
 * Contract between the route editor and its host. The host supplies waypoints through doPrepare,
 * hears onReady with all waypoints, and handles onSubmit with the full and changed lists. It
 * answers through SubmitCallback, either intercepting or finishing with a close option.
 */
package com.didi.component.framework.template.routeditor;

import android.os.Bundle;

import com.didi.sdk.address.address.entity.WayPoint;
import com.didi.travel.psnger.model.response.WayPointModel;

import java.util.List;

public interface IRouteEditorCallback {

    void onReady(List<WayPoint> allWayPoints);

    List<WayPoint> doPrepare();

    void onSubmit(List<WayPoint> wayPoints, List<WayPoint> changedWayPoints, SubmitCallback callback);

    void onClose();


    abstract class SimpleRouteEditorCallback implements IRouteEditorCallback {
        @Override
        public void onReady(List<WayPoint> allWayPoints) {
        }

        @Override
        public void onClose() {
        }
    }

    interface SubmitCallback {

        int OPTION_CLOSE_INTERCEPT = 0;
        int OPTION_CLOSE_EDITOR = 1;

        boolean intercept(WayPointModel fixTimesNumModel);

        void finish(int option, boolean endRoute, List<WayPoint> allWayPoints, Bundle bd);
    }
}
