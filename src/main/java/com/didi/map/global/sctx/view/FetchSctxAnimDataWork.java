/*
 * Captures one animation sample of the car marker each time the worker runs and adds it to the
 * list held by the shared model. It reads three objects passed in by the caller. The controller
 * supplies the car's current position and EDA. The view model keeps the previous sampled position,
 * so the distance moved since the last run can be worked out. The shared model holds the growing
 * list of samples.
 */
package com.didi.map.global.sctx.view;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.DDSphericalUtil;
import com.didi.common.map.util.DLog;
import com.didi.map.global.sctx.work.core.Worker;
import com.didi.map.google.model.MockMovementInfo;
import com.didi.map.utils.logger.Logger;
import com.didichuxing.bigdata.dp.locsdk.ntp.TimeServiceManager;

/**
 * 抓取动画曲线数据的Work
 */
public class FetchSctxAnimDataWork implements Worker {
    private static final String TAG = "OMEGA";

    private SctxViewController mSctxViewController;
    private SctxViewModel mSctxViewModel;
    private ViewSharedModel mViewSharedModel;

    public FetchSctxAnimDataWork(SctxViewController sctxViewController,
            SctxViewModel sctxViewModel, ViewSharedModel viewSharedModel) {
        mSctxViewController = sctxViewController;
        mSctxViewModel = sctxViewModel;
        mViewSharedModel = viewSharedModel;
    }

    @Override
    public void onRun() {
        // Both timestamps are taken before the marker check, so they reflect when the run started;
        // the NTP clock is used only when available, and -1 marks "no NTP time".
        MockMovementInfo.SctxAnimData data = new MockMovementInfo.SctxAnimData();
        if (TimeServiceManager.getInstance().isNTPAvailable()) {
            data.ntpTimestamp = TimeServiceManager.getInstance().getNTPCurrenTimeMillis();
        } else {
            data.ntpTimestamp = -1;
        }
        data.localTime = System.currentTimeMillis();
        // With no car marker the half-built sample is dropped and lastAnimLatLng is left
        // unchanged, so the next distance is measured from the last recorded sample.
        if (mSctxViewController.getCarMarker() == null){
            Logger.t(TAG).d("SctxViewController.getCarMarker() is null");
            return;
        }
        LatLng latLng = mSctxViewController.getCarMarker().getPosition();
        data.animLat = latLng.latitude;
        data.animLng = latLng.longitude;
        data.carAnimEda = mSctxViewController.getCarAnimEda();
        // On the first sample after construction or after SctxViewModel.reset() there is no
        // previous point, so animDistance keeps its initial value.
        if (mSctxViewModel.lastAnimLatLng != null) {
            data.animDistance = DDSphericalUtil.computeDistanceBetween(latLng, mSctxViewModel.lastAnimLatLng);
        }
        if (data.animDistance > 100) {
            DLog.d("ccc", "anim distance:" + data.animDistance);
        }
        mViewSharedModel.getSctxAnimDataList().add(data);
        // This must come after the distance step, so that each sample measures movement since the
        // one before it.
        mSctxViewModel.lastAnimLatLng = latLng;
        DLog.d("ccc", "新增缓存数据 data.carAnimEda = " + data.carAnimEda + ", data.animDistance=" + data.animDistance);
    }
}
