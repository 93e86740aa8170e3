/*
 * Acts as the event hub for the sctx server. Each kind of event has its own UnPeekLiveData or
 * UnLifecycleData channel, an add...Listener method that subscribes an Observer to that channel,
 * and a request... method that publishes a value through setValue. The protected pairs are reached
 * from inside this package, as SharedModel does for the add side, and pass the ISctxController
 * together with the observer to observeInController. The Bluetooth scan and error report pairs are
 * public and subscribe with plain observe and no controller. A listener of one channel never
 * receives values posted to another channel, even where two channels carry the same type.
 */
package com.didi.map.global.sctx.server;

import androidx.lifecycle.Observer;

import com.didi.map.global.component.bluetooth.client.BleScanResult;
import com.didi.map.global.sctx.ISctxController;
import com.didi.map.global.sctx.core.UnLifecycleData;
import com.didi.map.global.sctx.core.UnPeekLiveData;
import com.didi.map.global.sctx.model.MatchedData;
import com.didi.map.global.sctx.model.OraResult;
import com.didi.map.global.sctx.model.StartDestinationUpdateCallBackValue;
import com.didi.map.global.sctx.model.WayPointsStateUpdateCallBackValue;
import com.didi.map.sdk.nav.inertia.CarMoveInfo;
import com.didi.map.sdk.nav.inertia.SctxStateInfo;
import com.didi.map.sdk.nav.inertia.SimulateInfo;

public class ServiceCallBack {

    /**
     * Each channel is a final field created with the object, so subscribers and publishers reach
     * the same instance for the whole life of this object.
     */
    private final UnPeekLiveData<Boolean> DataSyncStartEvent = new UnPeekLiveData<>();
    private final UnPeekLiveData<String> DataSyncErrorEvent = new UnPeekLiveData<>();
    private final UnPeekLiveData<OraResult> DataSyncResultEvent = new UnPeekLiveData<>();

    private final UnPeekLiveData<MatchedData> MatchedEvent = new UnPeekLiveData<>();
    private final UnPeekLiveData<SctxStateInfo> SctxStateUpdateEvent = new UnPeekLiveData<>();
    private final UnPeekLiveData<StartDestinationUpdateCallBackValue> StartDestinationUpdateEvent = new UnPeekLiveData<>();
    private final UnPeekLiveData<WayPointsStateUpdateCallBackValue> WayPointsStateUpdateEvent = new UnPeekLiveData<>();
    /**
     * This channel is separate from WayPointsStateUpdateEvent although it carries the same type:
     * requestWayPointsStateUpdateForMiniBus reaches only listeners added through
     * addWayPointsStateUpdateListenerForMiniBus.
     */
    private final UnPeekLiveData<WayPointsStateUpdateCallBackValue> WayPointsStateUpdateEventForMiniBus = new UnPeekLiveData<>();

    private final UnPeekLiveData<SimulateInfo> ReceiveSimulateInfoEvent = new UnPeekLiveData<>();
    private final UnPeekLiveData<CarMoveInfo> ReceiveCarMoveInfoEvent = new UnPeekLiveData<>();

    private final UnPeekLiveData<CallBackValue> EtaEdaChangeEvent = new UnPeekLiveData<>();
    private final UnPeekLiveData<Boolean> CleanEvent = new UnPeekLiveData<>();

    /**
     * Unlike the channels above, these two are UnLifecycleData and are subscribed with plain
     * observe, with no controller passed.
     */
    private final UnLifecycleData<BleScanResult> BluetoothScanEvent = new UnLifecycleData<>();
    private final UnLifecycleData<String> ErrorReportEvent = new UnLifecycleData<>();


    protected void addDataSyncStartListener(ISctxController controller, Observer<Boolean> observer) {
        DataSyncStartEvent.observeInController(controller, observer);
    }

    protected void requestDataSyncStart() {
        // The payload is always true; the delivery itself is the signal, so listeners have nothing
        // to read from the value.
        DataSyncStartEvent.setValue(true);
    }

    protected void addDataSyncErrorListener(ISctxController controller, Observer<String> observer) {
        DataSyncErrorEvent.observeInController(controller, observer);
    }

    protected void requestDataSyncError(String errMsg) {
        DataSyncErrorEvent.setValue(errMsg);
    }

    protected void addDataSyncResultListener(ISctxController controller, Observer<OraResult> observer) {
        DataSyncResultEvent.observeInController(controller, observer);
    }

    protected void requestDataSyncResult(OraResult result) {
        DataSyncResultEvent.setValue(result);
    }

    protected void requestDataSyncResultLast() {
        // Re-sends the latest sync result by reading the value last stored in the channel and
        // publishing it again. For example, after requestDataSyncResult(r), this call delivers r
        // once more to the listeners.
        OraResult result = DataSyncResultEvent.getValue();
        // A null value means the channel holds no result, so nothing is sent rather than
        // publishing null.
        if (result != null) {
            requestDataSyncResult(result);
        }
    }

    protected void addMatchedListener(ISctxController controller, Observer<MatchedData> observer) {
        MatchedEvent.observeInController(controller, observer);
    }


    protected void requestMatched(MatchedData data) {
        MatchedEvent.setValue(data);
    }

    protected void addSctxStateUpdateListener(ISctxController controller, Observer<SctxStateInfo> observer) {
        SctxStateUpdateEvent.observeInController(controller, observer);
    }

    protected void requestSctxStateUpdate(SctxStateInfo sctxStateInfo) {
        SctxStateUpdateEvent.setValue(sctxStateInfo);
    }

    protected void addStartDestinationUpdateListener(ISctxController controller, Observer<StartDestinationUpdateCallBackValue> observer) {
        StartDestinationUpdateEvent.observeInController(controller, observer);
    }


    protected void requestStartDestinationUpdate(StartDestinationUpdateCallBackValue data) {
        StartDestinationUpdateEvent.setValue(data);
    }


    protected void addWayPointsStateUpdateListener(ISctxController controller, Observer<WayPointsStateUpdateCallBackValue> observer) {
        WayPointsStateUpdateEvent.observeInController(controller, observer);
    }

    protected void addWayPointsStateUpdateListenerForMiniBus(ISctxController controller, Observer<WayPointsStateUpdateCallBackValue> observer) {
        WayPointsStateUpdateEventForMiniBus.observeInController(controller, observer);
    }

    protected void requestWayPointsStateUpdate(WayPointsStateUpdateCallBackValue data) {
        WayPointsStateUpdateEvent.setValue(data);
    }

    /**
     * This goes only to mini-bus listeners; requestWayPointsStateUpdate must also be called if the
     * ordinary waypoint listeners need the same data.
     */
    protected void requestWayPointsStateUpdateForMiniBus(WayPointsStateUpdateCallBackValue data) {
        WayPointsStateUpdateEventForMiniBus.setValue(data);
    }


    protected void addReceiveSimulateInfoListener(ISctxController controller, Observer<SimulateInfo> observer) {
        ReceiveSimulateInfoEvent.observeInController(controller, observer);
    }

    protected void requestReceiveSimulateInfo(SimulateInfo simulateInfo) {
        ReceiveSimulateInfoEvent.setValue(simulateInfo);
    }

    protected void addReceiveCarMoveInfoListener(ISctxController controller, Observer<CarMoveInfo> observer) {
        ReceiveCarMoveInfoEvent.observeInController(controller, observer);
    }

    protected void requestReceiveCarMoveInfo(CarMoveInfo carMoveInfo) {
        ReceiveCarMoveInfoEvent.setValue(carMoveInfo);
    }

    protected void addEtaEdaChangeListener(ISctxController controller, Observer<CallBackValue> observer) {
        EtaEdaChangeEvent.observeInController(controller, observer);
    }

    protected void requestEtaEdaChange(CallBackValue data) {
        EtaEdaChangeEvent.setValue(data);
    }

    protected void addCleanListener(ISctxController controller, Observer<Boolean> observer) {
        CleanEvent.observeInController(controller, observer);
    }

    protected void requestClean() {
        // As with requestDataSyncStart, the value is always true and only the event itself
        // matters.
        CleanEvent.setValue(true);
    }

    /**
     * This method is public and needs no controller, so code outside this package can subscribe
     * directly without going through SharedModel.
     */
    public void addBluetoothScanEventListener(Observer<BleScanResult> observer) {
        BluetoothScanEvent.observe(observer);
    }

    public void requestReportBluetoothScanEvent(BleScanResult result) {
        BluetoothScanEvent.setValue(result);
    }

    public void addErrorReportEventListener(Observer<String> observer) {
        ErrorReportEvent.observe(observer);
    }

    public void requestErrorReportEvent(String message) {
        ErrorReportEvent.setValue(message);
    }


    /**
     * An empty marker type: any implementing object can travel on EtaEdaChangeEvent. Listeners
     * receive it as CallBackValue and need to cast it to read any data.
     */
    public interface CallBackValue {

    }
}
