/*
 * Registers the vas_matchlist component for the vamos product and builds its view and presenter
 * from params.role: role 1 gives VasDrvMatchlistView with MatchlistDrvPresenter, and role 0 gives
 * VasPaxMatchlistView with MatchlistPaxPresenter. Both factory methods branch on the same role
 * field, so one params object yields a matching Drv pair or a matching Pax pair.
 */
package com.didiglobal.vamos.matchlist;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.matchlist.presenter.AbsMatchlistPresenter;
import com.didiglobal.vamos.matchlist.presenter.MatchlistDrvPresenter;
import com.didiglobal.vamos.matchlist.presenter.MatchlistPaxPresenter;
import com.didiglobal.vamos.matchlist.view.IMatchlistView;
import com.didiglobal.vamos.matchlist.view.VasDrvMatchlistView;
import com.didiglobal.vamos.matchlist.view.VasPaxMatchlistView;

@ComponentRegister(product = "vamos", type = "vas_matchlist")
public class MatchlistComponent extends BaseComponent<IMatchlistView, AbsMatchlistPresenter> {
    @Override
    protected IMatchlistView onCreateView(ComponentParams params, ViewGroup parent) {
        if (params.role == 1) {
            return new VasDrvMatchlistView(params.getActivity(), parent);
        } else if(params.role == 0){
            return new VasPaxMatchlistView(params.getActivity(), parent);
        } else{
            // Roles other than 0 and 1 get no view here, and onCreatePresenter returns null for
            // the same roles.
            return null;
        }
    }

    @Override
    protected AbsMatchlistPresenter onCreatePresenter(ComponentParams componentParams) {
        if (componentParams.role == 1) {
            return new MatchlistDrvPresenter(componentParams);
        } else if(componentParams.role == 0){
            return new MatchlistPaxPresenter(componentParams);
        } else{
            return null;
        }
    }
}
