/*
 * Component registered for product "vamos" and type "vas_im". It picks one of three view styles
 * from boolean extras in the params and a presenter from the role, then, after the base bind,
 * makes the presenter the view's click listener.
 */
package com.didiglobal.vamos.comp.imentrance;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.imentrance.presenter.AbsIMEntrancePresenter;
import com.didiglobal.vamos.comp.imentrance.presenter.DrvIMEntrancePresenter;
import com.didiglobal.vamos.comp.imentrance.presenter.PaxIMEntrancePresenter;
import com.didiglobal.vamos.comp.imentrance.view.IIMEntranceView;
import com.didiglobal.vamos.comp.imentrance.view.impl.IMEntranceNewDetailView;
import com.didiglobal.vamos.comp.imentrance.view.impl.IMEntranceNewSmallView;
import com.didiglobal.vamos.comp.imentrance.view.impl.IMInOperationPanelView;

@ComponentRegister(product = "vamos", type = "vas_im")
public class IMEntranceComponent extends BaseComponent<IIMEntranceView, AbsIMEntrancePresenter> {

    @Override
    protected IIMEntranceView onCreateView(ComponentParams params, ViewGroup container) {

        // Each extra is null-checked before the Boolean cast; a non-Boolean value would throw
        // ClassCastException. "use_detail" is tested first, so it wins when both flags are true.
        if (params.getExtra("use_detail") != null && (Boolean) params.getExtra("use_detail")) {
            IMEntranceNewDetailView detailView = new IMEntranceNewDetailView(params, container);
            return detailView;
        } else if (params.getExtra("in_operation_panel") != null
                && (Boolean) params.getExtra("in_operation_panel")) {
            IMInOperationPanelView operationPanelView = new IMInOperationPanelView(params, container);
            return operationPanelView;
        } else {
            IMEntranceNewSmallView smallView = new IMEntranceNewSmallView(params, container);
            return smallView;
        }
    }

    @Override
    protected AbsIMEntrancePresenter onCreatePresenter(ComponentParams params) {
        // Role 0 gets the passenger presenter; any other role value gets the driver one.
        if (params.role == 0) {
            return new PaxIMEntrancePresenter(params);
        } else {
            return new DrvIMEntrancePresenter(params);
        }
    }

    @Override
    protected void bind(ComponentParams params, IIMEntranceView view,
                        AbsIMEntrancePresenter presenter) {
        super.bind(params, view, presenter);
        // Set after super.bind, so clicks on the entrance reach the presenter created above.
        view.setOnIMEntranceClickListener(presenter);
    }
}
