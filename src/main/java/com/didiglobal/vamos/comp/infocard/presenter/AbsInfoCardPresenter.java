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
 * passenger, the rider for a driver) and the operation panel, which carries the phone and chat
 * buttons; the separate phone/chat row stays hidden.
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
        mView.showOperationPanelView(inflateInto("vas_operation", IInfoCardView.CONTAINER_OPERATION));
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
