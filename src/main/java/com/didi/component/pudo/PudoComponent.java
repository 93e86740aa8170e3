package com.didi.component.pudo;

import android.view.ViewGroup;

import com.didi.component.business.xpanel.sdk.component.SelfControlComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.pudo.impl.ConfirmPudoPresenter;
import com.didi.component.pudo.impl.OnServicePudoPresenter;
import com.didi.component.pudo.impl.PudoPresenter;
import com.didi.component.pudo.impl.view.PudoLazyView;
import com.didi.component.pudo.impl.view.PudoView;
import com.didiglobal.passenger.aus.component.AusPudoPresenter;

/**
 * The airport pick-up card ("pudo") of the ride pages: on the confirm page (1030) the passenger
 * picks the terminal and the point, where Australia's component set (psid, version 0..10) words
 * the point's hint its own way; on the trip page (1010, or 1040 with scene 10402) it shows the
 * walking guide to the point, built only when it first shows. PudoInflateController decides when
 * it is visible.
 */
@ComponentRegister(product = "ride", type = "pudo")
public class PudoComponent extends SelfControlComponent<IPudoView, AbsPudoPresenter, PudoInflateController> {

    private static boolean isOnService(ComponentParams params) {
        return params.pageID == 1010 || (params.pageID == 1040 && params.scene == 10402);
    }

    @Override
    protected IPudoView onCreateView(ComponentParams params, ViewGroup container) {
        if (isOnService(params)) {
            return new PudoLazyView(params.getActivity(), container);
        }
        return new PudoView(params.getActivity(), container);
    }

    @Override
    protected AbsPudoPresenter onCreatePresenter(ComponentParams params) {
        if (isOnService(params)) {
            return new OnServicePudoPresenter(params);
        }
        if (params.pageID == 1030) {
            if ("aus_common".equals(params.psid) && params.versionCode >= 0 && params.versionCode <= 10) {
                return new AusPudoPresenter(params);
            }
            return new ConfirmPudoPresenter(params);
        }
        return new PudoPresenter(params);
    }

    @Override
    protected PudoInflateController createInflateController() {
        return new PudoInflateController();
    }
}
