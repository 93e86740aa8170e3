package com.didi.map.global.flow.scene.order.confirm.normal;

import android.graphics.drawable.Drawable;

import com.didi.map.global.flow.component.departure.IDeparturePinInfo;
import com.didi.map.global.flow.scene.PageSceneParam;
import com.didi.map.global.flow.scene.global.IMapChangeListener;
import com.didi.sdk.address.address.entity.Address;

/**
 * Parameters of the order confirm scene: the start and the end of the trip with their pins.
 */
public class OrderConfirmSceneParam extends PageSceneParam {

    /** One end of the trip: its address and the pin drawn there. */
    public static class StartEndInfo {
        public Address addressInfo;
        public Drawable markerIcon;
        public float anchorU = 0.5f;
        public float anchorV = 1.0f;
        /** Whether the address name is written beside the pin. */
        public boolean isShowAddressName = true;
    }

    private StartEndInfo startInfo;
    private StartEndInfo endInfo;
    private IDeparturePinInfo departurePinInfo;

    public OrderConfirmSceneParam() {
    }

    public OrderConfirmSceneParam(StartEndInfo startInfo, StartEndInfo endInfo, IDeparturePinInfo departurePinInfo,
                                  IMapChangeListener mapChangeListener) {
        this.startInfo = startInfo;
        this.endInfo = endInfo;
        this.departurePinInfo = departurePinInfo;
        this.mapChangeListener = mapChangeListener;
    }

    public StartEndInfo getStartInfo() {
        return startInfo;
    }

    public StartEndInfo getEndInfo() {
        return endInfo;
    }

    public IDeparturePinInfo getDeparturePinInfo() {
        return departurePinInfo;
    }
}
