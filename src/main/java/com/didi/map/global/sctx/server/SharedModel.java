/*
 * Provides a single ViewModel facade over the sctx server state. It creates one ShareData and one
 * ServiceCallBack, hands both to the SctxDataService exposed as SctxDataRequest, forwards public
 * getters to ShareData and forwards listener registrations to ServiceCallBack. Only the add side
 * of the callbacks is forwarded, so SharedModel itself publishes no events. Constructing the first
 * model in the process also installs the shared logger adapter.
 */
package com.didi.map.global.sctx.server;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.didi.common.map.model.LatLng;
import com.didi.map.global.component.bluetooth.client.BleScanResult;
import com.didi.map.global.sctx.ISctxController;
import com.didi.map.global.sctx.model.ErrorCodeCollect;
import com.didi.map.global.sctx.model.MatchedData;
import com.didi.map.global.sctx.model.OraResult;
import com.didi.map.global.sctx.model.RuntimeErrorCollect;
import com.didi.map.global.sctx.model.StartDestinationUpdateCallBackValue;
import com.didi.map.global.sctx.model.WayPointsStateUpdateCallBackValue;
import com.didi.map.sdk.nav.inertia.CarMoveInfo;
import com.didi.map.sdk.nav.inertia.SctxStateInfo;
import com.didi.map.sdk.nav.inertia.SimulateInfo;
import com.didi.map.sdk.proto.driver_gl.TrafficItem;
import com.didi.map.utils.logger.AndroidLogAdapter;
import com.didi.map.utils.logger.Logger;
import com.didi.map.utils.logger.PrettyFormatStrategy;
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint;

import java.util.List;

public class SharedModel extends ViewModel {
    /**
     * These two initialisers must stay above SctxDataRequest. Field initialisers run in textual
     * order, so moving them below it would pass null to the SctxDataService constructor.
     */
    private ShareData ShareData = new ShareData();
    private ServiceCallBack ServiceCallBack = new ServiceCallBack();
    /**
     * Static, so this flag is shared by every SharedModel; it is guarded by the class lock in the
     * constructor.
     */
    private static boolean sLogAdapterAdded = false;

    /**
     * Public and non-final. It is built from the same ShareData and ServiceCallBack that this
     * model's getters and add methods use.
     */
    public SctxDataService SctxDataRequest = new SctxDataService(ShareData, ServiceCallBack);

    public SharedModel(){
        // The flag is tested and set under the class lock so that two models built at the same
        // time cannot both add an adapter. The logger setup itself runs outside the lock, after
        // the flag is already true.
        synchronized (SharedModel.class) {
            if (sLogAdapterAdded) {
                // Returning early skips only the logger setup; the field initialisers have already
                // run, so later models are still fully built.
                return;
            }
            sLogAdapterAdded = true;
        }
        // Log lines show one method frame starting from offset zero, and no thread info.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .tag("TAG_SCTX")
                .showThreadInfo(false)
                .methodCount(1)
                .methodOffset(0)
                .build();
        // Logger is static, so the adapter with the "TAG_SCTX" tag is added once for all models.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
    }
    //shareData
    public LatLng getDriverPoint() {
        // Each getter below is a direct pass-through. Those that reach mDataHandler require
        // agentSctxDataService to have been called on the ShareData first.
        return ShareData.getDriverPoint();
    }

    public int getEda() {
        return ShareData.getEda();
    }

    public int getEta() {
        return ShareData.getEta();
    }

    public int getDistanceLeft(RouteGuidanceGPSPoint driverPoint) {
        return ShareData.getDistanceLeft(driverPoint);
    }

    public int getDriverMatchEda() {
        return ShareData.getDriverMatchEda();
    }

    public RouteGuidanceGPSPoint getLastMatchGPSPoint() {
        return ShareData.getLastMatchGPSPoint();
    }

    public boolean isSimulateReachEtaEdaLimit() {
        return ShareData.isSimulateReachEtaEdaLimit();
    }

    public double getMaxMockDistance() {
        return ShareData.getMaxMockDistance();
    }

    public long getMaxMockTime() {
        return ShareData.getMaxMockTime();
    }

    public long getRouteId() {
        return ShareData.getRouteId();
    }

    /**
     * Returns the live list held by ShareData, not a copy; ShareData.clean empties it in place.
     */
    public List<LatLng> getCurRoutePoints() {
        return ShareData.getCurRoutePoints();
    }

    public List<TrafficItem> getTrafficItems() {
        return ShareData.getTrafficItems();
    }

    public RouteGuidanceGPSPoint getOraDriverGPSPoint() {
        return ShareData.getOraDriverGPSPoint();
    }

    public ErrorCodeCollect getErrorCodeCollect() {
        return ShareData.getErrorCodeCollect();
    }

    public RuntimeErrorCollect getRuntimeCollect() {
        return ShareData.getRuntimeCollect();
    }

    /**
     * Returns nothing; the work happens in the DataHandler held by ShareData.
     */
    public void doMatchPoint() {
        ShareData.doMatchPoint();
    }

    public void addDataSyncStartListener(ISctxController controller, Observer<Boolean> observer) {
        ServiceCallBack.addDataSyncStartListener(controller, observer);
    }

    public void addDataSyncErrorListener(ISctxController controller, Observer<String> observer) {
        ServiceCallBack.addDataSyncErrorListener(controller, observer);
    }

    public void addDataSyncResultListener(ISctxController controller, Observer<OraResult> observer) {
        ServiceCallBack.addDataSyncResultListener(controller, observer);
    }

    public void addMatchedListener(ISctxController controller, Observer<MatchedData> observer) {
        ServiceCallBack.addMatchedListener(controller, observer);
    }

    public void addSctxStateUpdateListener(ISctxController controller, Observer<SctxStateInfo> observer) {
        ServiceCallBack.addSctxStateUpdateListener(controller, observer);
    }

    public void addReceiveCarMoveInfoListener(ISctxController controller, Observer<CarMoveInfo> observer) {
        ServiceCallBack.addReceiveCarMoveInfoListener(controller, observer);
    }

    public void addReceiveSimulateInfoListener(ISctxController controller, Observer<SimulateInfo> observer) {
        ServiceCallBack.addReceiveSimulateInfoListener(controller, observer);
    }

    /**
     * Observers receive the marker type ServiceCallBack.CallBackValue and must know the concrete
     * type in order to read it.
     */
    public void addEtaEdaChangeListener(ISctxController controller, Observer<ServiceCallBack.CallBackValue> observer) {
        ServiceCallBack.addEtaEdaChangeListener(controller, observer);
    }

    public void addCleanListener(ISctxController controller, Observer<Boolean> observer) {
        ServiceCallBack.addCleanListener(controller, observer);
    }

    public void addWayPointsStateUpdateListener(ISctxController controller, Observer<WayPointsStateUpdateCallBackValue> observer) {
        ServiceCallBack.addWayPointsStateUpdateListener(controller, observer);
    }

    public void addWayPointsStateUpdateListenerForMiniBus(ISctxController controller, Observer<WayPointsStateUpdateCallBackValue> observer) {
        ServiceCallBack.addWayPointsStateUpdateListenerForMiniBus(controller, observer);
    }

    public void addStartDestinationUpdateListener(ISctxController controller, Observer<StartDestinationUpdateCallBackValue> observer) {
        ServiceCallBack.addStartDestinationUpdateListener(controller, observer);
    }

    /**
     * Unlike the methods above, no controller is passed here; the observer is added with plain
     * observe on an UnLifecycleData.
     */
    public void addBluetoothScanEventListener(Observer<BleScanResult> observer) {
        ServiceCallBack.addBluetoothScanEventListener(observer);
    }

    public void addErrorReportEventListener(Observer<String> observer) {
        ServiceCallBack.addErrorReportEventListener(observer);
    }

}
