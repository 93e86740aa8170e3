/*
 * Registers the alert card for product ride and type alert_card and supplies its three parts.
 * These are an AlertCardView built on the parent, a presenter chosen by page id, and an
 * AlertCartInflateController that decides whether the card is inflated at all.
 */
package com.didi.component.alertcard;

import android.view.ViewGroup;

import com.didi.component.alertcard.impl.AlertCardEndServicesPresenter;
import com.didi.component.alertcard.impl.AlertCardOnServicesPresenter;
import com.didi.component.alertcard.impl.AlertCardView;
import com.didi.component.business.xpanel.sdk.component.SelfControlComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;

@ComponentRegister(product = "ride", type = "alert_card")
public class AlertCardComponent extends SelfControlComponent<IAlertCardView, AbsAlertCardPresenter, AlertCartInflateController> {


    @Override
    protected IAlertCardView onCreateView(ComponentParams params, ViewGroup parent) {
        return new AlertCardView(parent);
    }

    @Override
    protected AbsAlertCardPresenter onCreatePresenter(ComponentParams params) {
        // page 1015 uses the end-service presenter, every other page the on-service one
        if (params.pageID == 1015) {
            return new AlertCardEndServicesPresenter(params);
        }
        return new AlertCardOnServicesPresenter(params);
    }

    @Override
    protected AlertCartInflateController createInflateController() {
        return new AlertCartInflateController();
    }
}
