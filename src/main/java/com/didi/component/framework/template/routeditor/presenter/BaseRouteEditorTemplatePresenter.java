/*
 * Adapts the route editor callback into two template steps: doPrepare returns prepareWayPoints,
 * and onSubmit stores the caller's SubmitCallback before calling performSubmit, so subclasses
 * report results through mSubmitCallback.
 */
package com.didi.component.framework.template.routeditor.presenter;

import android.os.Bundle;

import com.didi.component.framework.base.constructor.impl.AbsRouteEditorFragmentPresenter;
import com.didi.component.framework.template.routeditor.IRouteEditorCallback;
import com.didi.sdk.address.address.entity.WayPoint;
import com.didi.sdk.app.BusinessContext;

import java.util.List;

abstract public class BaseRouteEditorTemplatePresenter extends AbsRouteEditorFragmentPresenter {

    /**
     * Set on each submit just before performSubmit runs and null until the first one, so code
     * reaching it from other paths has to check it.
     */
    protected IRouteEditorCallback.SubmitCallback mSubmitCallback;

    public BaseRouteEditorTemplatePresenter(BusinessContext businessContext, Bundle bundle) {
        super(businessContext, bundle);

        setRouteEditorCallback(new IRouteEditorCallback.SimpleRouteEditorCallback() {

            @Override
            public List<WayPoint> doPrepare() {
                return prepareWayPoints();
            }

            @Override
            public void onSubmit(List<WayPoint> wayPoints, List<WayPoint> changeWayPoints, IRouteEditorCallback.SubmitCallback callback) {
                mSubmitCallback = callback;
                performSubmit(wayPoints, changeWayPoints);
            }
        });
    }

    abstract protected List<WayPoint> prepareWayPoints();

    abstract protected void performSubmit(List<WayPoint> wayPoints, List<WayPoint> changeWayPoints);
}
