/*
 * Base for the confirm form's presenters: it builds child components by name through a creator the
 * container supplies, adds their views to given rows, and offers the shared confirm step, which
 * publishes the send-order event, plus submit-click tracking. setComponentCreator has to run
 * before any inflateComponent call, since inflation goes through mCompCreator.
 */
package com.didiglobal.vamos.comp.confirm.form.presenter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IComponent;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.component.core.IViewContainer;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;
import com.didiglobal.oasis.common.utils.VasConfirmUtil;

import java.util.HashMap;
import java.util.Map;

public class AbsFromPresenter<T extends IView> extends IPresenter<T> {

    /**
     * Supplied by the container; the subclasses skip building children while it is null.
     */
    protected IViewContainer.IComponentCreator mCompCreator;
    protected ComponentParams mComponentParams;

    public AbsFromPresenter(ComponentParams componentParams) {
        super(componentParams);

        mComponentParams = componentParams;
    }

    public void setComponentCreator(IViewContainer.IComponentCreator compCreator) {
        mCompCreator = compCreator;
    }

    protected View inflateComponent(String name, ViewGroup viewGroup) {
        return inflateComponent(name, viewGroup, null, null);
    }

    protected View inflateComponent(String name, ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams) {
        return inflateComponent(name, viewGroup, layoutParams, null);
    }

    /**
     * Returns the child's root view, or null when the creator yields no component or no view, in
     * which case nothing is added.
     */
    protected View inflateComponent(String name, ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams, Bundle bundle) {
        if (bundle != null) {
            // The bundle is merged into the shared extras, so its keys stay there for every later
            // child this presenter builds.
            mComponentParams.extras.putAll(bundle);
        }

        IComponent iComponent = mCompCreator.newComponent(name, viewGroup, mComponentParams.extras);
        if (iComponent == null || iComponent.getView() == null || iComponent.getView().getView() == null) {
            return null;
        }

        if (layoutParams == null) {
            // Default: the child fills the row's width and takes its own height.
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        viewGroup.addView(iComponent.getView().getView(), layoutParams);

        // A child that is itself a container gets the same creator, so it can build its own
        // children the same way.
        if (iComponent.getView() instanceof IViewContainer) {
            ((IViewContainer) iComponent.getView()).setComponentCreator(mCompCreator);
        }

        return iComponent.getView().getView();
    }

    public void onConfirm() {
        doPublish("vas_event_request_action_send_order");
    }

    /**
     * driver_id carries the current uid for either role; the POI ids are added only when the
     * matching address exists.
     */
    public void setConfirmCkOmegaTrack(String roleStr) {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", VasBusinessUtils.getCurrentProductId());
        params.put("driver_id", OasNationComponentDataUtil.getUid());
        params.put("user_type", roleStr);
        params.put("estimate_id", FormStore.getInstance().getEstimateId());
        params.put("time", VasConfirmUtil.getDrvFormatTime(FormStore.getInstance().getDepartureBeginTime()));
        params.put("seat", FormStore.getInstance().getSeatCount());
        if (FormStore.getInstance().getEndAddress() != null) {
            params.put("to_poi", FormStore.getInstance().getEndAddress().poiId);
        }
        if (FormStore.getInstance().getStartAddress() != null) {
            params.put("from_poi", FormStore.getInstance().getStartAddress().poiId);
        }

        VasOmegaUtil.trackEvent("pas_carconfirm_submit_ck", params);
    }
}
