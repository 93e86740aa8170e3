/*
 * Registers the rating entry component for product "ride" and type "evaluate_entrance", and picks
 * its presenter and view. When the new-evaluate switch is on, the new presenter and view are used,
 * told whether the page is 1001. Otherwise page 1001 gets the home pair and every other page gets
 * the end-service pair. Whether the component is built and shown at all is left to
 * EvaluateEntranceController.
 */
package com.didi.component.evaluateentrance;

import android.view.ViewGroup;

import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.business.xpanel.sdk.component.SelfControlComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.evaluateentrance.impl.newView.NewEvaluateEntranceView;
import com.didi.component.evaluateentrance.impl.presenter.EndServiceEvaluateEntrancePresenter;
import com.didi.component.evaluateentrance.impl.presenter.HomeEvaluateEntrancePresenter;
import com.didi.component.evaluateentrance.impl.presenter.NewEvaluateEntrancePresenter;
import com.didi.component.evaluateentrance.impl.view.EndServiceEvaluateEntranceView;
import com.didi.component.evaluateentrance.impl.view.HomeEvaluateEntranceView;

@ComponentRegister(product = "ride", type = "evaluate_entrance")
public class EvaluateEntranceComponent extends SelfControlComponent<IEvaluatedView, AbsEvaluateEntrancePresenter, EvaluateEntranceController> {

    @Override
    protected AbsEvaluateEntrancePresenter onCreatePresenter(ComponentParams params) {
        if (GlobalApolloUtil.isNewEvaluate()) {
            // With the switch off, pageID 1001 yields HomeEvaluateEntrancePresenter and 1015
            // yields EndServiceEvaluateEntrancePresenter.
            return new NewEvaluateEntrancePresenter(params, params.pageID == 1001, params.pageID);
        }
        if (params != null && params.pageID == 1001) {
            return new HomeEvaluateEntrancePresenter(params);
        }
        return new EndServiceEvaluateEntrancePresenter(params);
    }

    @Override
    protected IEvaluatedView onCreateView(ComponentParams params, ViewGroup viewGroup) {
        // This repeats the same three-way choice as onCreatePresenter so the view matches its
        // presenter. Changing one branch without the other would pair mismatched classes.
        if (GlobalApolloUtil.isNewEvaluate()){
            return new NewEvaluateEntranceView(params.getActivity(), params.pageID == 1001);
        }
        if (params != null && params.pageID == 1001) {
            return new HomeEvaluateEntranceView(params.getActivity(), null);
        }
        return new EndServiceEvaluateEntranceView(params, viewGroup);
    }

    @Override
    protected EvaluateEntranceController createInflateController() {
        return new EvaluateEntranceController();
    }
}
