/*
 * Route editor presenter for an ongoing trip. Its two overrides, the submit-route intercept check
 * and the extra request parameters, both return what the parent returns, so it behaves like the
 * inherited template presenter.
 */
package com.didiglobal.passenger.rus.component;

import android.os.Bundle;

import com.didi.component.framework.template.routeditor.presenter.OnServiceRouteEditorTemplatePresenter;
import com.didi.sdk.app.BusinessContext;
import com.didi.travel.psnger.model.response.WayPointModel;

import java.util.Map;

public class RusOnServiceRouteEditorPresenter extends OnServiceRouteEditorTemplatePresenter {

    public RusOnServiceRouteEditorPresenter(BusinessContext businessContext, Bundle bundle) {
        super(businessContext, bundle);
    }

    @Override
    public boolean onInterceptSubmitRoute(WayPointModel model) {
        return super.onInterceptSubmitRoute(model);
    }

    @Override
    protected Map<String, Object> getExtraParams(boolean isBook) {
        return super.getExtraParams(isBook);
    }

}
