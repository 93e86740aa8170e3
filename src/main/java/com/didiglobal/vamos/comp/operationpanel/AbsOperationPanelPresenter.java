/*
 * Base presenter for the trip operation panel, which subclasses build on for each role and page.
 * Clicks from the view enter through onOperationPanelItemClicked and go to the subclass's
 * onItemClicked. Child components are built through the creator given by setComponentCreator, so
 * that call must come before inflateComponent or removeComponent do anything. openCancelRule opens
 * the cancel-rule web page with the role from mComponentParams and then logs a role-specific click
 * event.
 */
package com.didiglobal.vamos.comp.operationpanel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IComponent;
import com.didi.component.core.IViewContainer;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.model.DrvOrderDetail;
import com.didiglobal.oasis.business.web.OasWebUrlManager;
import com.didiglobal.oasis.common.loading.AbsLoadingPresenter;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.webpage.OasWebActivity;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.didiglobal.vamos.comp.operationpanel.view.IOperationPanelView;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AbsOperationPanelPresenter extends AbsLoadingPresenter<IOperationPanelView> {

    protected ComponentParams mComponentParams;
    protected IViewContainer.IComponentCreator mComponentCreator;

    /**
     * Listener that subclasses can register: a true value removes the shared Operations.HELP item
     * from the view, while null or false leaves the panel unchanged.
     */
    protected BaseEventPublisher.OnEventListener<Boolean> customerListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean isOnline) {
            if (isOnline != null && isOnline) {
                mView.removeItem(Operations.HELP);
            }
        }
    };

    public AbsOperationPanelPresenter(ComponentParams componentParams) {
        super(componentParams);
        mComponentParams = componentParams;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
    }

    /**
     * The view is told after the base teardown, and the null check covers removal when no view was
     * attached.
     */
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

    /**
     * Final, so every click takes this path; subclasses change behavior only through
     * onItemClicked.
     */
    public final void onOperationPanelItemClicked(OperationPanelItemModel item) {
        int id = item.id;
        // 个性化点击处理
        onItemClicked(item);
    }

    /**
     * Defaults to true; subclasses override to turn it off.
     */
    public boolean supportStandoutColor() {
        return true;
    }

    protected abstract void onItemClicked(OperationPanelItemModel item);

    public void setComponentCreator(IViewContainer.IComponentCreator componentCreator) {
        mComponentCreator = componentCreator;
    }

    /**
     * Returns either a component whose view chain is fully present or null. A half-built
     * component, or a null one, is handed back to the creator's removeComponent before null is
     * returned.
     */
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
    public void cancelOrder(){

    }

    public void removeComponent(IComponent component) {
        if (mComponentCreator == null) {
            return;
        }
        mComponentCreator.removeComponent(component);
    }

    /**
     * 取消规则跳转
     */
    public void openCancelRule(String h5Url) {
        // A null or empty URL opens nothing and logs no click event.
        if(TextUtils.isEmpty(h5Url)){
            return;
        }
        Intent intent = new Intent(mContext, OasWebActivity.class);
        intent.putExtra("bundle_extra_role", mComponentParams.role);
        intent.putExtra("web_view_model", OasWebUrlManager.buildWebViewModel(h5Url));
        startActivity(intent);
        trackCancelRuleClick();
    }

    /**
     * Role 0 reads the passenger order and logs only the page scene; role 1 reads the driver's
     * current order and adds trip_id. Any other role, or a missing order, logs nothing.
     */
    private void trackCancelRuleClick(){
        if (mComponentParams.role == 0) {
            PsngerOrder order = PsngerOrderHelper.getOrder();
            if (order != null) {
                VasOmegaUtil.trackEvent("ibt_gp_vamoscanceltrip_clause_ck", "page", VasOmegaUtil.getPaxScene(order.status));
            }
        } else if (1 == mComponentParams.role) {
            DrvOrderDetail order = DrvOrderCache.getInstance().getCurrentOrder();
            if (order != null) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("page", VasOmegaUtil.getDrvScene(order.getStatus()));
                params.put("trip_id", order.getOrderId());
                VasOmegaUtil.trackEvent("ibt_gd_vamoscanceltrip_clause_ck", params);
            }
        }
    }
}
