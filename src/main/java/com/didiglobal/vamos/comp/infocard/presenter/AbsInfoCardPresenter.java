package com.didiglobal.vamos.comp.infocard.presenter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IComponent;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IViewContainer;
import com.didiglobal.vamos.comp.infocard.view.IInfoCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * The trip's info card: fills the card's containers with the other side's info (the driver for a
 * passenger, the rider for a driver). The separate phone/chat row and the card's operation panel
 * stay hidden: the travel group card (vas_travel_group_info) beside it on every page carries the
 * trip's operation panel, with its phone and chat buttons.
 */
public class AbsInfoCardPresenter extends IPresenter<IInfoCardView> {

    protected final ComponentParams mParams;
    protected IViewContainer.IComponentCreator mComponentCreator;
    private final List<IComponent> mComponents = new ArrayList<>();

    public AbsInfoCardPresenter(ComponentParams params) {
        super(params);
        mParams = params;
    }

    public void setComponentCreator(IViewContainer.IComponentCreator creator) {
        mComponentCreator = creator;
    }

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
        // Role 0 (passenger) sees the driver, role 1 (driver) the rider.
        if (mParams.role == 0) {
            inflateInto("oasis_drv_info", IInfoCardView.CONTAINER_DRIVER_INFO);
        } else {
            inflateInto("vas_pasger_info", IInfoCardView.CONTAINER_PSGER_INFO);
        }
        mView.showPhoneAndImView(false);
        mView.showOperationPanelView(false);
    }

    /** Adds the component's view to the container; false when the type gave no view. */
    private boolean inflateInto(String type, int containerId) {
        ViewGroup container = mView.getContainer(containerId);
        if (mComponentCreator == null || container == null) {
            return false;
        }
        IComponent component = mComponentCreator.newComponent(type, container, null);
        if (component == null || component.getView() == null || component.getView().getView() == null) {
            mComponentCreator.removeComponent(component);
            return false;
        }
        View view = component.getView().getView();
        container.addView(view);
        mComponents.add(component);
        return true;
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        if (mComponentCreator != null) {
            for (IComponent component : mComponents) {
                mComponentCreator.removeComponent(component);
            }
        }
        mComponents.clear();
    }
}
