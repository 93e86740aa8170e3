/*
 * Sets up a driver booking panel that has no default cards and registers no events: on add it
 * loads cards, commits them and then loads agent data, and on resume it shows the panel.
 */
package com.didiglobal.vamos.comp.xpanel.presenter.driver;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.xpanel.AbsVasXPanelPresenter;
import com.didiglobal.vamos.comp.xpanel.view.driver.VasDrvBookXPanelView;

public class VasDrvBookXpanelPresenter extends AbsVasXPanelPresenter<VasDrvBookXPanelView> {
    public VasDrvBookXpanelPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected String[] getDefaultCards() {
        return new String[0];
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);

        loadDefaultCards(bundle);

        commit();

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
}
