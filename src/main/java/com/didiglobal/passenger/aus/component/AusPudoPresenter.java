/*
 * Pickup confirmation presenter whose tip is the POI's extend_info navigationText, or an empty
 * string when the POI or its extend_info is null.
 */
package com.didiglobal.passenger.aus.component;

import com.didi.component.core.ComponentParams;
import com.didi.component.pudo.impl.ConfirmPudoPresenter;
import com.sdk.poibase.model.RpcPoi;

public class AusPudoPresenter extends ConfirmPudoPresenter {

    public AusPudoPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected String getConfirmTips(RpcPoi poi) {
        return poi != null && poi.extend_info != null ? poi.extend_info.navigationText : "";
    }
}
