/*
 * Registers the passenger-info component under product "vamos" and type "vas_pasger_info". It
 * pairs a PsgerinfoView with a presenter that depends on the page it is placed on.
 */
package com.didiglobal.vamos.comp.psgerinfo;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.oasis.utils.LogUtil;
import com.didiglobal.vamos.comp.psgerinfo.presenter.AbsPsgerinfoPresenter;
import com.didiglobal.vamos.comp.psgerinfo.presenter.PsgerInfoEndServicePresenter;
import com.didiglobal.vamos.comp.psgerinfo.presenter.PsgerInfoInServicePresenter;
import com.didiglobal.vamos.comp.psgerinfo.view.IPsgerinfoView;
import com.didiglobal.vamos.comp.psgerinfo.view.PsgerinfoView;

@ComponentRegister(product = "vamos", type = "vas_pasger_info")
public class PsgerinfoComponent extends BaseComponent<IPsgerinfoView, AbsPsgerinfoPresenter> {

    @Override
    protected IPsgerinfoView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        // The view is built from the hosting activity and the parent group passed in.
        return new PsgerinfoView(componentParams.getActivity(), viewGroup);
    }

    @Override
    protected AbsPsgerinfoPresenter onCreatePresenter(ComponentParams componentParams) {
        AbsPsgerinfoPresenter presenter = null;
        // Page 10504 gets the in-service presenter, which follows the serving state machine. Page
        // 10505 gets the end-service presenter. Any other page id leaves presenter null, and null
        // is what is returned.
        if (componentParams.pageID == 10504) {
            presenter = new PsgerInfoInServicePresenter(componentParams);
            LogUtil.logv("oasis_drv_serving_state_machine", "psgerinfocomp registe state logic");
        } else if (componentParams.pageID == 10505) {
            presenter = new PsgerInfoEndServicePresenter(componentParams);
        }
        return presenter;
    }
}
