package com.component.android.comp_location;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.component.android.comp_location.view.GlobalLocationView;
import com.didi.component.base.BaseComponent;
import com.didi.component.business.event.ResetMapEvent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;

/**
 * The ride map's re-centre button ("reset_location"), on the home, booking, waiting, trip and end
 * pages: a tap puts the page's map scene back in sight ("event_map_reset_map", which the page's
 * map flow answers; on the home "event_reset_btn_click", which the home's map flow answers).
 */
@ComponentRegister(product = "ride", type = "reset_location")
public class GlobalLocationComponent extends BaseComponent<IGlobalLocationView, AbsGlobalLocationPresenter> {

    @Override
    protected IGlobalLocationView onCreateView(ComponentParams params, ViewGroup container) {
        return new GlobalLocationView(params.bizCtx.getContext());
    }

    @Override
    protected AbsGlobalLocationPresenter onCreatePresenter(ComponentParams params) {
        return new AbsGlobalLocationPresenter(params) {
            @Override
            protected void onAdd(Bundle bundle) {
                super.onAdd(bundle);
                mView.setOverviewVisibility(View.GONE);
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (params.pageID == 1001) {
                            doPublish("event_reset_btn_click");
                        } else {
                            doPublish("event_map_reset_map", new ResetMapEvent(null));
                        }
                    }
                });
            }
        };
    }
}
