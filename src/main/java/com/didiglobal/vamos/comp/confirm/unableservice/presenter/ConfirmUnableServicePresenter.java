/*
 * Drives the unable-service block by reading a title, subtitle and role from the component params.
 * When the component is added it pushes the texts into the view, subscribes the switch-event
 * listener and sends one show-tracking event. Removal unsubscribes the same listener under the
 * same key, so the two keys must stay identical. Role 0 picks the event names starting "gp_", and
 * any other role picks the "gd_" names.
 */
package com.didiglobal.vamos.comp.confirm.unableservice.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.business.event.UnableServiceEvent;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;

import java.util.HashMap;
import java.util.Map;

public class ConfirmUnableServicePresenter extends AbsUnableServicePresenter {

    private String title;
    private String subTitle;
    private int mRole;

    public ConfirmUnableServicePresenter(ComponentParams componentParams) {
        super(componentParams);
        mRole= componentParams.role;
        // Without extras both texts stay null, and the view then sets its text views to empty
        // strings.
        if (componentParams.extras != null) {
            title = componentParams.extras.getString("title", null);
            subTitle = componentParams.extras.getString("subTitle", null);
        }
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        registerListener();
        mView.setTitle(title);
        mView.setSubTitle(subTitle);
        setSwOmegaTrack();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unregisterListener();
    }

    private void registerListener() {
        subscribe("vas_event_confirm_switch_to_unable_service", mUnableServiceEventListener);
    }

    private void unregisterListener() {
        unsubscribe("vas_event_confirm_switch_to_unable_service", mUnableServiceEventListener);
    }

    /**
     * Each event overwrites both lines, so an event that carries only a title also blanks the
     * subtitle.
     */
    BaseEventPublisher.OnEventListener<UnableServiceEvent> mUnableServiceEventListener = new BaseEventPublisher.OnEventListener<UnableServiceEvent>() {
        @Override
        public void onEvent(String key, UnableServiceEvent event) {
            mView.setTitle(event.title);
            mView.setSubTitle(event.subTitle);
        }
    };

    @Override
    protected boolean onBackPressed(IPresenter.BackType from) {
        // Back presses are only tracked here; the return value still comes from the base class, so
        // the press itself is handled as before.
        if(mRole==0){
            VasOmegaUtil.trackEvent("gp_vamosRequire_error_back");
        } else {
            Map<String,Object> map = new HashMap<>();
            map.put("driver_id",OasNationComponentDataUtil.getUid() );
            VasOmegaUtil.trackEvent("gd_vamosRequire_error_back", map);
        }
        return super.onBackPressed(from);
    }

    private void setSwOmegaTrack() {
        Map<String, Object> map = new HashMap<>();
        map.put("to_lat", FormStore.getInstance().getEndAddress().latitude);
        map.put("to_lng", FormStore.getInstance().getEndAddress().longitude);
        map.put("to_poi_id", FormStore.getInstance().getEndAddress().poiId);
        map.put("from_lat", FormStore.getInstance().getStartAddress().latitude);
        map.put("from_lng", FormStore.getInstance().getStartAddress().longitude);
        map.put("from_poi_id", FormStore.getInstance().getStartAddress().poiId);
        map.put("is_login", OasNationComponentDataUtil.isLoginNow() ? 1 : 0);
        // Unlike onBackPressed, which adds driver_id for every non-zero role, this adds it only
        // for role 1.
        if (mRole == 1) {
            map.put("driver_id", OasNationComponentDataUtil.getUid());
        }
        VasOmegaUtil.trackEvent(
                mRole==0?"gp_vamosRequire_error_sw" :"gd_vamosRequire_error_sw", map);

    }
}
