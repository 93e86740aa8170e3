/*
 * Registered evaluation component that picks its view and presenter from the params role. Role 1
 * gets the Drv view and presenter, and any other role gets the Pax ones. When the order's evaluate
 * model has evaluateMark 1, the view is the NewEvaluateCompleteView instead, while the presenter
 * still follows the role.
 */
package com.didiglobal.vamos.comp.evaluate;

import android.view.ViewGroup;

import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.oasis.common.utils.VasEvaluateUtils;
import com.didiglobal.vamos.comp.evaluate.presenter.AbsEvaluatePresenter;
import com.didiglobal.vamos.comp.evaluate.presenter.impl.DrvEvaluatePresenter;
import com.didiglobal.vamos.comp.evaluate.presenter.impl.PaxEvaluatePresenter;
import com.didiglobal.vamos.comp.evaluate.view.AbsNewEvaluateView;
import com.didiglobal.vamos.comp.evaluate.view.DrvEvaluateView;
import com.didiglobal.vamos.comp.evaluate.view.IEvaluateView;
import com.didiglobal.vamos.comp.evaluate.view.NewEvaluateCompleteView;
import com.didiglobal.vamos.comp.evaluate.view.PaxEvaluateView;
import com.didiglobal.vamos.constract.model.EvaluateModel;
import com.didiglobal.vamos.constract.model.IEvaluate;

/**
 * Registers this class with the component framework under product vamos and type vas_evaluate.
 */
@ComponentRegister(product = "vamos", type = "vas_evaluate")
public class EvaluateComponent extends AbsEvaluateComponent {

    @Override
    protected IEvaluateView onCreateView(ComponentParams params, ViewGroup parent) {
        IEvaluate vasEvaluate = VasEvaluateUtils.getEvaluateInOrder(params.role);
        // A null evaluate object or model skips the complete view and falls through to the
        // role-based choice.
        EvaluateModel evaluateModel = vasEvaluate != null ? vasEvaluate.getEvaluateModel() : null;
        AbsNewEvaluateView newEvaluateView = null;
        if (null != evaluateModel && evaluateModel.evaluateMark == 1) {
            newEvaluateView = new NewEvaluateCompleteView(params.getActivity());
        }
        // Reached whenever there is no model or evaluateMark is not 1; for example, role 2 with no
        // model yields a PaxEvaluateView.
        if (null == newEvaluateView) {
            // 正常评价
            newEvaluateView = (params.role == 1 ? new DrvEvaluateView(params.getActivity()) : new PaxEvaluateView(params.getActivity()));
        }
        return newEvaluateView;
    }

    @Override
    protected AbsEvaluatePresenter onCreatePresenter(ComponentParams params) {
        return params.role == 1 ? new DrvEvaluatePresenter(params) : new PaxEvaluatePresenter(params);
    }

}
