package com.didi.component.operationpanel;

import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.component.common.loading.AbsLoadingPresenter;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IComponent;
import com.didi.component.core.IViewContainer;
import com.didi.travel.psnger.utils.OmegaUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base presenter of the ride operation panel. Subclasses choose the buttons and handle clicks in
 * {@link #onItemClicked}; the cancel confirmation tracking (shown, clicked, answered with the
 * time it was open) is shared here.
 */
public abstract class AbsOperationPanelPresenter extends AbsLoadingPresenter<IOperationPanelView> {

    protected ComponentParams mComponentParams;

    /** Builds the components that some cells host (the split fare card). */
    protected IViewContainer.IComponentCreator mComponentCreator;

    /** When the cancel confirmation was shown; 0 when it was not. */
    protected long mCancelDlgShowTime;

    public AbsOperationPanelPresenter(ComponentParams params) {
        super(params);
        mComponentParams = params;
    }

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        if (mView != null) {
            mView.onRemove();
        }
    }

    protected void showItems(ArrayList<OperationPanelItemModel> items) {
        mView.showItems(items);
    }

    /** Every click comes through here before it reaches the subclass; disabled buttons do nothing. */
    public final void onOperationPanelItemClicked(OperationPanelItemModel item) {
        if (item == null || !item.enable) {
            return;
        }
        onItemClicked(item);
    }

    protected abstract void onItemClicked(OperationPanelItemModel item);

    /** Whether the cancel row may use the standout colour; countries without it return false. */
    public boolean supportStandoutColor() {
        return true;
    }

    public void setComponentCreator(IViewContainer.IComponentCreator componentCreator) {
        mComponentCreator = componentCreator;
    }

    /** Builds a component into a cell; null when there is no creator or the component has no view. */
    public IComponent inflateComponent(String type, ViewGroup parent, Bundle bundle) {
        if (mComponentCreator == null) {
            return null;
        }
        IComponent component = mComponentCreator.newComponent(type, parent, bundle);
        if (component == null || component.getView() == null || component.getView().getView() == null) {
            mComponentCreator.removeComponent(component);
            return null;
        }
        return component;
    }

    public void removeComponent(IComponent component) {
        if (mComponentCreator != null) {
            mComponentCreator.removeComponent(component);
        }
    }

    protected void trackCancelEvent() {
        OmegaUtils.trackEvent("gp_cancelTrip_btn_ck", "page_id", mComponentParams.pageID);
    }

    protected void trackCancelDlgEvent() {
        OmegaUtils.trackEvent("gp_cancelTrip_popup_sw", "page_id", mComponentParams.pageID);
    }

    /** Records the answer to the cancel confirmation and how long it was open. */
    protected void dialogTrackEvent(int action) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_id", mComponentParams.pageID);
        params.put("action", action);
        if (mCancelDlgShowTime > 0) {
            params.put("duration", System.currentTimeMillis() - mCancelDlgShowTime);
        }
        OmegaUtils.trackEvent("gp_cancelTrip_popup_ck", params);
        mCancelDlgShowTime = 0;
    }
}
