/*
 * Registers the evaluation entrance under product "vamos" and type "vas_evaluate_entrance", and
 * gives the framework the presenter, view and inflate controller it needs. The presenter and view
 * both receive the same flag, which is true only when the page ID equals 10001, so both are built
 * for the same page.
 */
package com.didiglobal.vamos.comp.evaluateentrance;

import android.view.ViewGroup;

import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.selfcontrol.SelfControlComponent;
import com.didiglobal.vamos.comp.evaluateentrance.impl.presenter.EvaluateEntrancePresenter;
import com.didiglobal.vamos.comp.evaluateentrance.impl.view.widget.EvaluateEntranceView;
import com.didiglobal.vamos.comp.evaluateentrance.presenter.AbsEvaluateEntrancePresenter;
import com.didiglobal.vamos.comp.evaluateentrance.view.IEvaluatedView;

@ComponentRegister(product = "vamos", type = "vas_evaluate_entrance")
public class EvaluateEntranceComponent extends SelfControlComponent<IEvaluatedView, AbsEvaluateEntrancePresenter, EvaluateEntranceController> {

    @Override
    protected AbsEvaluateEntrancePresenter onCreatePresenter(ComponentParams componentParams) {
        // The flag is computed from pageID the same way in onCreateView; keep the two checks in
        // step.
        return new EvaluateEntrancePresenter(componentParams, componentParams.pageID == 10001);
    }

    @Override
    protected IEvaluatedView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return new EvaluateEntranceView(componentParams.getActivity(), componentParams.pageID == 10001);
    }

    @Override
    protected EvaluateEntranceController createInflateController() {
        return new EvaluateEntranceController();
    }
}
