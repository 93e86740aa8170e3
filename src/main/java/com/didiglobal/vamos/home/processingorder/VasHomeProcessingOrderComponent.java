/*
 * Registers the processing-order card for the "vamos" product and wires its view to a presenter
 * chosen by role. Its inflate controller always inflates the view but reports it as not visible at
 * first. After that, the presenter publishes whether the card should show once trips have loaded.
 */
package com.didiglobal.vamos.home.processingorder;

import android.view.ViewGroup;

import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.selfcontrol.InflateController;
import com.didi.component.selfcontrol.SelfControlComponent;
import com.didiglobal.vamos.home.processingorder.presenter.AbsVasHomeProcessingOrderPresenter;
import com.didiglobal.vamos.home.processingorder.presenter.VasDrvHomeProcessingOrderPresenter;
import com.didiglobal.vamos.home.processingorder.presenter.VasPaxHomeProcessingOrderPresenter;
import com.didiglobal.vamos.home.processingorder.view.IVasHomeProcessingOrderView;
import com.didiglobal.vamos.home.processingorder.view.VasHomeProcessOrderView;

@ComponentRegister(product = "vamos", type = "vas_home_processing_order")
public class VasHomeProcessingOrderComponent extends SelfControlComponent<IVasHomeProcessingOrderView, AbsVasHomeProcessingOrderPresenter, InflateController> {

    @Override
    protected InflateController createInflateController() {
        // The view is built up front but starts hidden. The presenter's visibility event makes it
        // appear only when there are trips to show.
        return new InflateController() {
            @Override
            public boolean isVisible(ComponentParams params) {
                return false;
            }

            @Override
            public boolean shouldInflate(ComponentParams params) {
                return true;
            }
        };
    }

    @Override
    protected IVasHomeProcessingOrderView onCreateView(ComponentParams params, ViewGroup container) {
        return new VasHomeProcessOrderView(params, container);
    }

    @Override
    protected AbsVasHomeProcessingOrderPresenter onCreatePresenter(ComponentParams params) {
        // A role of 1 gets the driver presenter and 0 the passenger presenter. Any other role
        // yields no presenter at all.
        if (params.role == 1)
            return new VasDrvHomeProcessingOrderPresenter(params);
        else if (params.role == 0)
            return new VasPaxHomeProcessingOrderPresenter(params);
        return null;
    }
}
