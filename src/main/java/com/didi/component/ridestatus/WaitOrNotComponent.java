/*
 * Registers the "wait_or_not" component for the "ride" product and creates its view and presenter
 * through AspectJ join points. Each onCreate method builds a join point from a static part
 * prepared once at class load and passes it to a static advise method. That method returns the
 * Japan order-broadcast view or presenter when the params match, and otherwise the default
 * WaitOrNotView or WaitOrNotPresenter. The inflate controller is always a
 * DefaultNotVisibleController.
 */
package com.didi.component.ridestatus;

import android.view.ViewGroup;

import com.didi.component.ComponentBinder;
import com.didi.component.business.xpanel.sdk.component.DefaultNotVisibleController;
import com.didi.component.business.xpanel.sdk.component.SelfControlComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.ridestatus.view.WaitOrNotView;
import com.didiglobal.passenger.jpn.component.JpnOrderBroadcastPresenter;
import com.didiglobal.passenger.jpn.component.views.JpnOrderBroadcastView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

@ComponentRegister(product = "ride", type = "wait_or_not")
public class WaitOrNotComponent extends SelfControlComponent<IRideStatusView, AbsRideStatusPresenter, DefaultNotVisibleController> {
    /**
     * These static parts are filled once in the static initializer, before any instance can call
     * onCreateView or onCreatePresenter.
     */
    private static JoinPoint.StaticPart createViewPart = null;
    private static JoinPoint.StaticPart createPresenterPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("WaitOrNotComponent.java", WaitOrNotComponent.class);
        createViewPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreateView", "com.didi.component.ridestatus.WaitOrNotComponent",
                "com.didi.component.core.ComponentParams:android.view.ViewGroup", "componentParams:viewGroup", "",
                "com.didi.component.ridestatus.IRideStatusView"), 19);
        createPresenterPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreatePresenter", "com.didi.component.ridestatus.WaitOrNotComponent",
                "com.didi.component.core.ComponentParams", "componentParams", "",
                "com.didi.component.ridestatus.AbsRideStatusPresenter"), 25);
    }

    @Override
    protected AbsRideStatusPresenter onCreatePresenter(ComponentParams componentParams) {
        // The join point carries componentParams as its only argument, and the advise method reads
        // its params back from the join point's args.
        JoinPoint point = Factory.makeJP(createPresenterPart, this, this, componentParams);
        return (AbsRideStatusPresenter) adviseCreatePresenter(this, componentParams, point,
                ComponentBinder.aspectOf(), (ProceedingJoinPoint) point);
    }

    @Override
    protected IRideStatusView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        JoinPoint point = Factory.makeJP(createViewPart, this, this, componentParams, viewGroup);
        return (IRideStatusView) adviseCreateView(this, componentParams, viewGroup, point,
                ComponentBinder.aspectOf(), (ProceedingJoinPoint) point);
    }

    private static final IRideStatusView createDefaultView(WaitOrNotComponent component,
            ComponentParams componentParams, ViewGroup viewGroup, JoinPoint point) {
        // The default view is built with the context from componentParams.bizCtx, not from the
        // parent ViewGroup.
        return new WaitOrNotView(componentParams.bizCtx.getContext(), viewGroup);
    }

    private static final AbsRideStatusPresenter createDefaultPresenter(WaitOrNotComponent component,
            ComponentParams componentParams, JoinPoint point) {
        return new WaitOrNotPresenter(componentParams);
    }

    @Override
    protected DefaultNotVisibleController createInflateController() {
        return new DefaultNotVisibleController();
    }

    // 日本常规场景下使用订单播报的 Presenter 替换默认实现
    private static final Object adviseCreatePresenter(WaitOrNotComponent component,
            ComponentParams componentParams, JoinPoint point, ComponentBinder binder, ProceedingJoinPoint proceedingPoint) {
        Object[] args = proceedingPoint.getArgs();
        // If the join point has no args, the presenter is null.
        if (args == null) {
            return null;
        }
        ComponentParams params = (ComponentParams) args[0];
        // For example, psid "japan_common" with versionCode 10 and scene 1005 selects the
        // broadcast presenter, while versionCode 11 falls to the default. The view advice uses the
        // identical test, so for given params both choose the same variant.
        if ("japan_common".equals(params.psid) && params.versionCode >= 0 && params.versionCode <= 10
                && 1005 == params.scene) {
            return new JpnOrderBroadcastPresenter(params);
        }
        try {
            // Any Throwable from default construction is caught and turned into a null presenter
            // rather than propagated.
            return createDefaultPresenter(component, componentParams, proceedingPoint);
        } catch (Throwable e) {
            return null;
        }
    }

    // 日本常规场景下使用订单播报的 View 替换默认实现
    private static final Object adviseCreateView(WaitOrNotComponent component,
            ComponentParams componentParams, ViewGroup viewGroup, JoinPoint point, ComponentBinder binder,
            ProceedingJoinPoint proceedingPoint) {
        Object[] args = proceedingPoint.getArgs();
        if (args == null) {
            return null;
        }
        ComponentParams params = (ComponentParams) args[0];
        // The view advice takes the parent group from args[1], matching the argument order used in
        // onCreateView.
        ViewGroup group = (ViewGroup) args[1];
        if ("japan_common".equals(params.psid) && params.versionCode >= 0 && params.versionCode <= 10
                && 1005 == params.scene) {
            return new JpnOrderBroadcastView(params, group);
        }
        try {
            // As with the presenter, any failure building the default view yields null instead of
            // an exception.
            return createDefaultView(component, componentParams, viewGroup, proceedingPoint);
        } catch (Throwable e) {
            return null;
        }
    }
}
