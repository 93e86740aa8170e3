/*
 * Registers the vamos cancel card component, which builds a CancelCardView from the business
 * context and picks the presenter by role: 1 gives CancelCardDrvPresenter, 0 gives
 * CancelCardPaxPresenter.
 */
package com.didiglobal.vamos.comp.cancelcard;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.cancelcard.presenter.AbsCancelCardPresenter;
import com.didiglobal.vamos.comp.cancelcard.presenter.CancelCardDrvPresenter;
import com.didiglobal.vamos.comp.cancelcard.presenter.CancelCardPaxPresenter;
import com.didiglobal.vamos.comp.cancelcard.view.CancelCardView;
import com.didiglobal.vamos.comp.cancelcard.view.ICancelCardView;

@ComponentRegister(product = "vamos", type = "vas_cancel_card")
public class CancelCardComponent extends BaseComponent<ICancelCardView, AbsCancelCardPresenter> {
    @Override
    protected ICancelCardView onCreateView(ComponentParams componentParams, ViewGroup parentView) {
        // The view uses the business context's Context rather than the activity or the parent
        // view.
        return new CancelCardView(componentParams.bizCtx.getContext());
    }

    @Override
    protected AbsCancelCardPresenter onCreatePresenter(ComponentParams componentParams) {
        if (componentParams.role == 1) {
            return new CancelCardDrvPresenter(componentParams);
        } else if (componentParams.role == 0) {
            return new CancelCardPaxPresenter(componentParams);
        }
        // Roles other than 0 and 1 yield no presenter.
        return null;
    }
}
