/*
 * Registers the AR toolkit as the "ar_toolkit" component of the "ride" product and supplies its
 * parts through two factory overrides. The view is an ARToolkitView built on the business context,
 * and a presenter is created only for pages 1010 and 1040.
 */
package com.didi.component.artoolkit;

import android.view.ViewGroup;

import com.didi.component.artoolkit.presenter.ARToolkitPresenter;
import com.didi.component.artoolkit.view.ARToolkitView;
import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;

@ComponentRegister(product = "ride",
        type = "ar_toolkit")
public class GlobalARTookKitComponent extends BaseComponent<IARToolkitView, AbsARToolkitPresenter> {

    public GlobalARTookKitComponent() {
    }

    @Override
    protected IARToolkitView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return new ARToolkitView(componentParams.bizCtx.getContext());
    }

    @Override
    protected AbsARToolkitPresenter onCreatePresenter(ComponentParams componentParams) {
        int pageID = componentParams.pageID;
        // Only the departure and waiting pages get a presenter
        if (pageID == 1010 || pageID == 1040) {
            return new ARToolkitPresenter(componentParams);
        }
        // Every other page ID falls through to null, leaving the view with no presenter there.
        return null;
    }
}
