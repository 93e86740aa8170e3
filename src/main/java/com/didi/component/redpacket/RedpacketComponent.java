package com.didi.component.redpacket;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.redpacket.impl.presenter.EndServiceRedpacketPresenter;
import com.didi.component.redpacket.impl.presenter.HomeRedpacketPresenter;
import com.didi.component.redpacket.impl.view.RedpacketContainer;

/**
 * Registered under product "ride", type "red_packet". The page id picks the presenter, and the
 * view is always a RedpacketContainer built from the params' activity.
 */
@ComponentRegister(product = "ride", type = "red_packet")
public class RedpacketComponent extends BaseComponent<IRedpacketContainer, AbsRedpacketPresenter> {


    @Override
    protected AbsRedpacketPresenter onCreatePresenter(ComponentParams params) {

        // 1001 is the home page
        if (params.pageID == 1001) {
            return new HomeRedpacketPresenter(params);
        } else {
            return new EndServiceRedpacketPresenter(params);
        }
    }

    @Override
    protected IRedpacketContainer onCreateView(ComponentParams params, ViewGroup parent) {
        return new RedpacketContainer(params.getActivity(), parent);
    }


}
