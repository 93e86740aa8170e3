/*
 * Handles taps on recommended departure markers. It stops the departure controller's pending task,
 * flags the map as dragged and publishes the tapped address to the shared departure store. If the
 * camera is not already centred on that address, it selects the marker through the recommend
 * controller and animates the camera there. Only once that move finishes does it run the pin's
 * adsorb animation onto the marker.
 */
package com.didi.sdk.map.mappoiselect.recommend;

import com.didi.common.map.listener.CancelableCallback;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.hpdeparturemarker.HpDepartureMarker;
import com.didi.sdk.map.mappoiselect.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.didi.sdk.map.mappoiselect.util.PinActionUtil;

/**
 * 起点选择定制化的底图 Marker 点击监听
 *
 */
public class DefaultRDMarkClickListener implements RecommendDepartureMarker.OnRDMarkClickListener {

    private final DepartureController mDepartureController;
    private final IDepartureParamModel mDepartureParamModel;
    private final RecommendDepartureController mRecommendDepartureController;
    private HpDepartureMarker mPinMarker;

    public DefaultRDMarkClickListener(IDepartureParamModel departureParamModel,
                                      DepartureController departureController,
                                      RecommendDepartureController recommendDepartureController,
                                      HpDepartureMarker hpDepartureMarker) {
        this.mDepartureParamModel = departureParamModel;
        this.mPinMarker = hpDepartureMarker;
        this.mRecommendDepartureController = recommendDepartureController;
        this.mDepartureController = departureController;
    }

    @Override
    public void onClick(final RecommendDepartureMarker marker) {
        mDepartureController.cancelTask();
        DepartureController.setHasDragged(true);
        // The store is updated before the centre check, so tapping the marker already under the
        // map centre still republishes its address, just without moving the camera.
        final LatLng addressLatLng = new LatLng(marker.getAddress().base_info.lat, marker.getAddress().base_info.lng);
        // 选中底标需要更新，DepartureLocationStore 的地址
        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(marker.getAddress(), true, addressLatLng,
                mDepartureParamModel.getBizId(), true, LocaleCodeHolder.getInstance().getCurrentLang());
        // 地图中心没有移动时，点击底标，什么都不做
        if (LatLngUtil.isSameLatLng(addressLatLng, mDepartureParamModel.getMap().getCameraPosition().target)) {
            return;
        }
        if (mDepartureParamModel != null) {
            // 将点击的底标设为选中底标
            mRecommendDepartureController.resetRecommendDepartureMarks(marker);
        }
        // The adsorb animation is chained to onFinish, so it starts only after the camera reaches
        // the address; a cancelled move runs no adsorb animation, while the selection made above
        // stays in place.
        PinActionUtil.animateCamera(mDepartureParamModel.getMap(),addressLatLng, new CancelableCallback() {
            @Override
            public void onFinish() {
                // 相机移动到选中底标的位置后，执行吸附动画
                PinActionUtil.startAdsorbRecommendAnimation(mDepartureParamModel.getMap(),
                        mPinMarker, marker, 10L);
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
