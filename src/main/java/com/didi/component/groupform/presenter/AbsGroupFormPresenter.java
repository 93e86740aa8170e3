package com.didi.component.groupform.presenter;

import android.view.View;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IViewContainer;
import com.didi.component.groupform.view.IGroupFormView;

/**
 * Presenter of the group form: it builds the option components shown in the form's grid (through
 * the creator the framework hands to the view) and decides what the confirm button does.
 */
public abstract class AbsGroupFormPresenter extends IPresenter<IGroupFormView> implements IViewContainer {

    protected IComponentCreator mComponentCreator;

    public AbsGroupFormPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    public void setComponentCreator(IComponentCreator creator) {
        mComponentCreator = creator;
    }

    /** The view of the option component of this type, shown in the grid cell; null for none. */
    public abstract View getOptionView(int type);

    /** The confirm button was pressed: checks run first, then the order is sent. */
    public abstract void onConfirmPriceIntercept();
}
