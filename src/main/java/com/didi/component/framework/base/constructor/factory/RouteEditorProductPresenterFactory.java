/*
 * Chooses which route-editor presenter to create from the business id and the launch bundle. The
 * bid is mapped to a scene id first. For "russia_common", RusOnServiceRouteEditorPresenter is used
 * only when the editor came from source 1010; every other case falls to the default rules. The
 * default rules pick by the bundle's extra_from value, and if nothing matches, by whether a
 * current order exists.
 */
package com.didi.component.framework.base.constructor.factory;

import android.os.Bundle;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.config.BusinessRegistry;
import com.didi.component.framework.base.constructor.impl.AbsRouteEditorFragmentPresenter;
import com.didi.component.framework.template.routeditor.presenter.OnServiceRouteEditorTemplatePresenter;
import com.didi.component.framework.template.routeditor.presenter.OrderAfterRouteEditorTemplatePresenter;
import com.didi.component.framework.template.routeditor.presenter.OrderBeforeRouteEditorTemplatePresenter;
import com.didi.component.framework.template.routeditor.presenter.SugPageRouteEditorTemplatePresenter;
import com.didi.sdk.app.BusinessContext;
import com.didiglobal.passenger.rus.component.RusOnServiceRouteEditorPresenter;

public class RouteEditorProductPresenterFactory {


    public static AbsRouteEditorFragmentPresenter createPresenter(int bid, BusinessContext businessContext, Bundle bundle) {
        // Calling equalsIgnoreCase on the literal tolerates a null result from bid2Sid and matches
        // any letter case.
        if ("russia_common".equalsIgnoreCase(BusinessRegistry.bid2Sid(bid))) {
            return createPresenter4RuBiz(bid, businessContext, bundle);
        } else {
            return createDefaultPresenter(bid, businessContext, bundle);
        }
    }

    private static AbsRouteEditorFragmentPresenter createDefaultPresenter(int bid, BusinessContext businessContext, Bundle bundle) {
        if (null != bundle) {
            // Bundle.getInt returns 0 for a missing key, so a bundle without extra_from matches no
            // case and falls through to the order check.
            int from = bundle.getInt("extra_from");
            switch (from) {
                case 1010:
                case 1040:
                    return new OnServiceRouteEditorTemplatePresenter(businessContext, bundle);
                case 1030:
                    return new OrderBeforeRouteEditorTemplatePresenter(businessContext, bundle);
                case 2002:
                    return new SugPageRouteEditorTemplatePresenter(businessContext, bundle);
            }
        }
        // Reached for a null bundle or an unmatched source: an existing order yields the
        // after-order editor, otherwise the before-order one. Example: extra_from 1020 with an
        // active order gives OrderAfterRouteEditorTemplatePresenter.
        if (null != CarOrderHelper.getOrder()) {
            return new OrderAfterRouteEditorTemplatePresenter(businessContext, bundle);
        } else {
            return new OrderBeforeRouteEditorTemplatePresenter(businessContext, bundle);
        }
    }

    private static AbsRouteEditorFragmentPresenter createPresenter4RuBiz(int bid, BusinessContext businessContext, Bundle bundle) {
        // Only 1010 goes to RusOnServiceRouteEditorPresenter. Source 1040, which shares the
        // on-service presenter on the default path, still gets
        // OnServiceRouteEditorTemplatePresenter here.
        if (null == bundle || bundle.getInt("extra_from") != 1010) {
            return createDefaultPresenter(bid, businessContext, bundle);
        }
        return new RusOnServiceRouteEditorPresenter(businessContext, bundle);
    }

}
