/*
 * Base presenter for the unable-service view that also acts as an XPanel controller inflater.
 * Whatever controller is passed to inflateController is kept in mBaseController for subclasses and
 * replaces any earlier one; until that call it stays null.
 */
package com.didiglobal.vamos.comp.confirm.unableservice.presenter;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didiglobal.oasis.common.xpanel.IGlobalXPanelControllerInflater;
import com.didiglobal.oasis.common.xpanel.controllers.IXPanelBaseController;
import com.didiglobal.vamos.comp.confirm.unableservice.view.IConfirmUnableServiceView;

public abstract class AbsUnableServicePresenter extends IPresenter<IConfirmUnableServiceView> implements
        IGlobalXPanelControllerInflater {

    protected IXPanelBaseController mBaseController;

    public AbsUnableServicePresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    public void inflateController(IXPanelBaseController IXPanelBaseController) {
        mBaseController = IXPanelBaseController;
    }
}
