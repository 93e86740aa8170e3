/*
 * Passenger booking XPanel presenter: onAdd loads default cards, commits, then loads agent data,
 * and each page resume shows the view. It gives no default card ids and does not override the
 * scene or dimension.
 */
package com.didiglobal.vamos.comp.xpanel.presenter.passenger;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.xpanel.AbsVasXPanelPresenter;
import com.didiglobal.vamos.comp.xpanel.view.passenger.VasPaxBookXPanelView;

public class VasPaxBookXpanelPresenter extends AbsVasXPanelPresenter<VasPaxBookXPanelView> {
    public VasPaxBookXpanelPresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        loadDefaultCards(bundle);
        commit();

        //加载Agent
        loadAgentData();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        mView.show();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    @Override
    protected String[] getDefaultCards() {
        // An empty array, so this presenter names no card id of its own.
        return new String[0];
    }
}
