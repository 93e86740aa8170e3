package com.didiglobal.vamos.comp.infocard;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.infocard.presenter.AbsInfoCardPresenter;
import com.didiglobal.vamos.comp.infocard.view.IInfoCardView;
import com.didiglobal.vamos.comp.infocard.view.InfoCardView;

/**
 * The "vas_info_card" xpanel card of the on-trip and end-of-trip pages: the other side's info and
 * the trip's operation panel.
 */
@ComponentRegister(type = "vas_info_card", product = "vamos")
public class InfoCardComponent extends BaseComponent<IInfoCardView, AbsInfoCardPresenter> {

    @Override
    protected IInfoCardView onCreateView(ComponentParams params, ViewGroup container) {
        return new InfoCardView(params.getActivity(), container);
    }

    @Override
    protected AbsInfoCardPresenter onCreatePresenter(ComponentParams params) {
        return new AbsInfoCardPresenter(params);
    }
}
