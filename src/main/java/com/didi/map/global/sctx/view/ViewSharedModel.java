/*
 * Shared model through which view controllers pass events and common view state. Each event pairs
 * a method that registers an observer, tied to an ISctxController through observeInController,
 * with a method that pushes a value. Several of the "request" calls only push true, as a plain
 * signal. The model also owns the list of animation samples that FetchSctxAnimDataWork adds to,
 * along with the car marker, traffic line and remaining route points. From these,
 * checkNeedReportViewError derives its error flags. reset() clears per-route data and keeps the
 * marker and line; clear() also drops them.
 */
package com.didi.map.global.sctx.view;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.CollectionUtil;
import com.didi.map.global.sctx.ISctxController;
import com.didi.map.global.sctx.core.UnPeekLiveData;
import com.didi.map.global.sctx.model.OraResult;
import com.didi.map.global.sctx.model.SecRouteInfoEx;
import com.didi.map.google.model.MockMovementInfo;
import com.didi.map.sdk.nav.car.CarMarker;
import com.didi.map.sdk.nav.traffic.TrafficLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 视图控制层的ViewModel，用于vc内部共享的数据
 */
public class ViewSharedModel extends ViewModel {


    /**
     * 路线动画开始事件
     */
    private final UnPeekLiveData<Boolean> RouteAnimationStartEvent = new UnPeekLiveData();

    /**
     * 路线动画结束事件
     */
    private final UnPeekLiveData<Boolean> RouteAnimationEndEvent = new UnPeekLiveData();

    /**
     * 路线动画取消事件
     */
    private final UnPeekLiveData<OraResult> AnimateCancelEvent = new UnPeekLiveData();

    /**
     * 更新司机车辆EDA的事件
     */
    private final UnPeekLiveData<Boolean> UpdateCarAnimEdaEvent = new UnPeekLiveData();

    /**
     * 更新上车点事件
     */
    private final UnPeekLiveData<Boolean> UpdatePickupPointEvent = new UnPeekLiveData();

    /**
     * 乘客侧拿到车道级路线事件
     */
    private final UnPeekLiveData<Boolean> PassengerGetRouteEvent = new UnPeekLiveData();

    /**
     * 数据同步结果事件
     */
    private final UnPeekLiveData<OraResult> DataSyncResultEvent = new UnPeekLiveData();

    /**
     * Carries the chosen pickup coordinate as its value, unlike the Boolean signal events.
     */
    private final UnPeekLiveData<LatLng> ChoosePickupPointEvent = new UnPeekLiveData<>();

    private final UnPeekLiveData<SecRouteInfoEx> SecRouteInfoEvent = new UnPeekLiveData<>();

    /**
     * 司机偏航事件
     */
    private final UnPeekLiveData<Boolean> GoingOffCourseEvent = new UnPeekLiveData<>();

    /**
     * Carries the order stage as an int, passed through unchanged from requestAbnormalOrderStage.
     */
    private final UnPeekLiveData<Integer> AbnormalOrderStageEvent = new UnPeekLiveData<>();

    /**
     * Never reassigned here, so getSctxAnimDataList() always hands out this same list instance,
     * which callers add to directly.
     */
    private List<MockMovementInfo.SctxAnimData> SctxAnimDataList = new ArrayList<>();// 视图控制层动画曲线的收集

    protected long LastReceiveRouteTime;//接收到路径的时间

    /**
     * Public and reset to 0 by reset(); it is separate from the EDA that FetchSctxAnimDataWork
     * reads from the controller.
     */
    public int CarAnimEda;
    protected boolean IsHideRoute; // 是否隐藏路线
    /**
     * getCarMarkerPosition() and checkNeedReportViewError() treat null here as "no car shown".
     */
    protected CarMarker CarMarker; // 司机车marker
    /**
     * reset() empties this list in place rather than setting it to null, so references to it
     * already handed out see it become empty.
     */
    protected ArrayList<LatLng> RemainingRoutePoints; // 剩餘引导线的点
    protected TrafficLine TrafficLine; // 引导线
    protected boolean enableDrawLine;

    /**
     * 上一次司机车位置
     */
    protected LatLng LastDriverLatLng;

    /**
     * Both flags are written only by checkNeedReportViewError(), so they are only as current as
     * its last call.
     */
    public boolean NeedReportDriverError;//是否需要上报司机不明问题
    public boolean NeedReportRouteError;//是否需要上报路线信息不明问题


    public ViewSharedModel() {
    }

    /**
     * Returns null instead of throwing when no marker is set.
     */
    public LatLng getCarMarkerPosition() {
        return (CarMarker != null) ? CarMarker.getPosition() : null;
    }


    /**
     * 添加事件
     *
     * @param source
     * @param observer
     */
    public void addRouteAnimationStartListener(ISctxController source, Observer<? super Boolean> observer) {
        // Registering through observeInController ties the observer to the given controller rather
        // than to an Android LifecycleOwner.
        RouteAnimationStartEvent.observeInController(source, observer);
    }

    /**
     * 请求事件
     */
    public void requestToRouteAnimationStart() {
        // Only true is ever posted; observers should treat the event itself as the signal.
        RouteAnimationStartEvent.setValue(true);
    }


    /**
     * 添加事件
     *
     * @param source
     * @param observer
     */
    public void addRouteAnimationEndListener(ISctxController source, Observer<? super Boolean> observer) {
        RouteAnimationEndEvent.observeInController(source, observer);
    }

    /**
     * 请求事件
     */
    public void requestToRouteAnimationEnd() {
        RouteAnimationEndEvent.setValue(true);
    }

    /**
     * 添加事件
     *
     * @param source
     * @param observer
     */
    public void addAnimationCancelListener(ISctxController source, Observer<? super OraResult> observer) {
        AnimateCancelEvent.observeInController(source, observer);
    }

    /**
     * 请求事件
     *
     * @param oraResult
     */
    public void requestAnimationCancel(OraResult oraResult) {
        // The OraResult value tells listeners why the animation was cancelled; it is passed as
        // given and may be null.
        AnimateCancelEvent.setValue(oraResult);
    }

    /**
     * 添加事件
     *
     * @param source
     * @param observer
     */
    public void addUpdateCarAnimEdaListener(ISctxController source, Observer<? super Boolean> observer) {
        UpdateCarAnimEdaEvent.observeInController(source, observer);
    }

    /**
     * 请求事件
     */
    public void requestUpdateCarAnimEda() {
        UpdateCarAnimEdaEvent.setValue(true);
    }


    /**
     * 添加事件
     *
     * @param source
     * @param observer
     */
    public void addUpdatePickupPointListener(ISctxController source, Observer<? super Boolean> observer) {
        UpdatePickupPointEvent.observeInController(source, observer);
    }

    /**
     * 请求事件
     */
    public void requestUpdatePickupPoint() {
        UpdatePickupPointEvent.setValue(true);
    }

    /**
     * 添加事件
     *
     * @param source
     * @param observer
     */
    public void addPassengerGetRouteListener(ISctxController source, Observer<? super Boolean> observer) {
        PassengerGetRouteEvent.observeInController(source, observer);
    }

    /**
     * 请求事件
     */
    public void requestPassengerGetRoute() {
        PassengerGetRouteEvent.setValue(true);
    }

    /**
     * Unlike most listener methods, this one and the data-sync, pickup-point, sec-route and
     * off-course ones take an observer of the exact value type rather than a "? super" bound.
     */
    public void addAbnormalOrderStageListener(ISctxController source, Observer<Integer> observer) {
        AbnormalOrderStageEvent.observeInController(source, observer);
    }

    public void requestAbnormalOrderStage(int orderStage) {
        AbnormalOrderStageEvent.setValue(orderStage);
    }

    /**
     * 添加事件
     *
     * @param source
     * @param observer
     */
    public void addDataSyncResultListener(ISctxController source, Observer<OraResult> observer) {
        DataSyncResultEvent.observeInController(source, observer);
    }

    /**
     * 请求事件
     */
    public void requestDataSyncResult(OraResult oraResult) {
        DataSyncResultEvent.setValue(oraResult);
    }

    /**
     * 添加事件
     *
     * @param source
     * @param observer
     */
    public void addChoosePickupPointEvent(ISctxController source, Observer<LatLng> observer) {
        ChoosePickupPointEvent.observeInController(source, observer);
    }

    /**
     * 请求事件
     */
    public void requestChoosePickupPointEvent(LatLng latLng) {
        ChoosePickupPointEvent.setValue(latLng);
    }

    /**
     * 添加事件
     *
     * @param source
     * @param observer
     */
    public void addSecRouteInfoEvent(ISctxController source, Observer<SecRouteInfoEx> observer) {
        SecRouteInfoEvent.observeInController(source, observer);
    }

    /**
     * 请求事件
     */
    protected void requestSecRouteInfoEvent(SecRouteInfoEx infoEx) {
        // Protected, so only code in this package or a subclass can post route info, although any
        // caller can observe it.
        SecRouteInfoEvent.setValue(infoEx);
    }

    /**
     * 添加事件
     *
     * @param source
     * @param observer
     */
    public void addGoingOffCourseEvent(ISctxController source, Observer<Boolean> observer) {
        GoingOffCourseEvent.observeInController(source, observer);
    }

    /**
     * 请求事件
     */
    public void requestGoingOffCourseEvent() {
        GoingOffCourseEvent.setValue(true);
    }

    /**
     * The live list is returned, not a copy, so samples added here survive until reset() clears
     * them.
     */
    public List<MockMovementInfo.SctxAnimData> getSctxAnimDataList() {
        return SctxAnimDataList;
    }

    public long getLastReceiveRouteTime() {
        return LastReceiveRouteTime;
    }

    public boolean isHideRoute() {
        return IsHideRoute;
    }

    public CarMarker getCarMarker() {
        return CarMarker;
    }

    public ArrayList<LatLng> getRemainingRoutePoints() {
        return RemainingRoutePoints;
    }

    public TrafficLine getTrafficLine() {
        return TrafficLine;
    }

    /**
     * Counts as having a line only when a TrafficLine exists and its getLines() is non-empty; an
     * existing TrafficLine with no lines gives false.
     */
    public boolean hasLine() {
        return  (TrafficLine != null && !CollectionUtil.isEmpty(TrafficLine.getLines()));
    }


    /**
     * Recomputes both flags from the current state each call. A missing marker sets
     * NeedReportDriverError, and hasLine() being false sets NeedReportRouteError.
     */
    public void checkNeedReportViewError() {
        if (getCarMarker() == null) {
            NeedReportDriverError = true;
        } else {
            NeedReportDriverError = false;
        }

        if (!hasLine()) {
            NeedReportRouteError = true;
        } else {
            NeedReportRouteError = false;
        }
    }

    /**
     * 重置数据
     */
    public void reset() {
        // The null guard is needed because RemainingRoutePoints is never assigned in this class
        // and may still be null.
        if (RemainingRoutePoints != null) {
            RemainingRoutePoints.clear();
        }

        if (SctxAnimDataList != null) {
            SctxAnimDataList.clear();
        }

        // The time, hide flag and EDA go back to defaults. CarMarker, TrafficLine and
        // enableDrawLine survive a reset.
        LastReceiveRouteTime = 0;
        IsHideRoute = false;
        CarAnimEda = 0;
    }

    /**
     * Calls reset() first and then also releases the marker and line, after which getCarMarker()
     * returns null and hasLine() returns false.
     */
    public void clear() {
        reset();
        TrafficLine = null;
        CarMarker = null;
        enableDrawLine = false;
    }
}
