/*
 * Registered as the price_detail component of the ride product, it builds a PriceDetailView and a
 * presenter. Presenter creation goes through an AspectJ join point. onCreatePresenter wraps its
 * argument in that join point and hands it to adviseCreatePresenter. adviseCreatePresenter reads
 * the params back from the join point and returns a market-specific presenter when one matches,
 * else the default.
 */
package com.didi.compoent.pricedetail;

import android.view.ViewGroup;

import com.didi.compoent.pricedetail.impl.PriceDetailPresent;
import com.didi.compoent.pricedetail.impl.PriceDetailView;
import com.didi.component.ComponentBinder;
import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.passenger.aus.component.AusPriceDetailPresenter;
import com.didiglobal.passenger.brz.component.BrzPriceDetailPresenter;
import com.didiglobal.passenger.jpn.component.JpnPriceDetailPresenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

@ComponentRegister(product = "ride", type = "price_detail")
public class PriceDetailComponent extends BaseComponent<IPriceDetailView, AbsPriceDetailPresent> {
    /**
     * Set once by the static initializer, so it is ready before any onCreatePresenter call builds
     * a join point from it.
     */
    private static JoinPoint.StaticPart createPresenterPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory;
        // The strings describe onCreatePresenter: modifier 4 (protected), its declaring class, one
        // ComponentParams parameter named componentParams, and its return type. The 23 is the
        // source line recorded for the join point.
        createPresenterPart = (factory = new Factory("PriceDetailComponent.java", PriceDetailComponent.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreatePresenter", "com.didi.compoent.pricedetail.PriceDetailComponent",
                "com.didi.component.core.ComponentParams", "componentParams", "",
                "com.didi.compoent.pricedetail.AbsPriceDetailPresent"), 23);
    }

    @Override
    protected IPriceDetailView onCreateView(ComponentParams componentParams, ViewGroup parent) {
        return new PriceDetailView(componentParams, parent);
    }

    @Override
    protected AbsPriceDetailPresent onCreatePresenter(ComponentParams componentParams) {
        // componentParams is the join point's only argument, which adviseCreatePresenter reads
        // back through getArgs.
        JoinPoint joinPoint = Factory.makeJP(createPresenterPart, this, this, componentParams);
        return (AbsPriceDetailPresent) adviseCreatePresenter(this, componentParams, joinPoint,
                ComponentBinder.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Fallback used when no market branch matches.
     */
    private static final AbsPriceDetailPresent createDefaultPresenter(PriceDetailComponent component,
            ComponentParams componentParams, JoinPoint joinPoint) {
        return new PriceDetailPresent(componentParams);
    }

    // Picks a country-specific presenter for scene 1030 and version 0..10, otherwise the default one.
    private static final Object adviseCreatePresenter(PriceDetailComponent component,
            ComponentParams componentParams, JoinPoint joinPoint, ComponentBinder binder,
            ProceedingJoinPoint proceedingJoinPoint) {
        Object[] args = proceedingJoinPoint.getArgs();
        // With no arguments the component gets a null presenter.
        if (args == null) {
            return null;
        }
        // For example, psid "brazil_common" with versionCode 5 and scene 1030 gives
        // BrzPriceDetailPresenter. The same psid with versionCode 11, or with another scene, falls
        // through to the default.
        ComponentParams params = (ComponentParams) args[0];
        if ("aus_common".equals(params.psid) && params.versionCode >= 0 && params.versionCode <= 10
                && 1030 == params.scene) {
            return new AusPriceDetailPresenter(params);
        }
        if ("brazil_common".equals(params.psid) && params.versionCode >= 0 && params.versionCode <= 10
                && 1030 == params.scene) {
            return new BrzPriceDetailPresenter(params);
        }
        if ("japan_common".equals(params.psid) && params.versionCode >= 0 && params.versionCode <= 10
                && 1030 == params.scene) {
            return new JpnPriceDetailPresenter(params);
        }
        // Any throwable from default creation becomes a null presenter instead of propagating.
        try {
            return createDefaultPresenter(component, componentParams, proceedingJoinPoint);
        } catch (Throwable e) {
            return null;
        }
    }
}
