/*
 * Implements the passenger-side SctxService by building one shared InputParam and three
 * controllers (data, view and reporting) over a common ViewModelStore, then passing lifecycle
 * calls to them in the order they were added. enter runs create, start and resume; resume
 * republishes the InputParam to the ShareInputParam singleton and runs start and resume; pause
 * runs pause then stop; leave runs stop then destroy and sets the destroyed flag. Queries go to
 * the SctxController, icon, line and pickup-recommendation calls go to the view controller, and
 * setters write into the shared InputParam. After leave, or when the constructor got incomplete
 * input, calls do nothing or return defaults such as 0, null, false or an empty list.
 */
package com.didi.map.global.sctx;

import androidx.lifecycle.ViewModelStore;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.util.DLog;
import com.didi.map.global.sctx.model.SctxTripParam;
import com.didi.map.global.sctx.omega.OmegaController;
import com.didi.map.global.sctx.view.SctxViewController;
import com.didi.map.google.util.GoogleSyncTripLogUtil;
import com.didi.map.sdk.nav.car.CarMarker;
import com.didi.map.sdk.proto.driver_gl.OdPoint;
import com.didi.map.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PassengerSctxServiceNew  implements SctxService {

    private static final String TAG = PassengerSctxServiceNew.class.getSimpleName();

    /**
     * Stays null when the constructor returns early, and every lifecycle loop then does nothing;
     * its order is the order in which controllers receive each callback.
     */
    private List<ISctxController> mControllers;

    /**
     * Set to false at construction and to true only at the end of leave; isRunning reports its
     * negation, and nearly every public method returns early once it is true.
     */
    private AtomicBoolean mDestroy = new AtomicBoolean();
    private SctxController mSctxController;
    private SctxViewController mSctxViewController;
    private OmegaController mOmegaController;
    private InputParam mInputParam;
    public PassengerSctxServiceNew(SctxTripParam sctxTripParam) {

        mDestroy.set(false);
        // Without a trip param, context or map, the service stays inert: InputParam, controllers
        // and the list all remain null.
        if (sctxTripParam == null || sctxTripParam.getContext() == null || sctxTripParam.getMap() == null) {
            return;
        }
        //多个子coordinator共享同一份数据
        mInputParam = new InputParam();
        mInputParam.initSctxTripParam(sctxTripParam);
        // Publishes this instance's params to the process-wide singleton; resume sets it again, so
        // the singleton points at this instance whenever it comes back to the foreground.
        ShareInputParam.getInstance().setInputParam(mInputParam);

        mControllers = new ArrayList<>();

        // One store is handed to all three controllers, so view models they obtain from it can be
        // shared between them.
        ViewModelStore sharedStore = new ViewModelStore(); // 中台存储


        // 实例化Controller
        mSctxController = new SctxController(sctxTripParam.getContext(), mInputParam, sharedStore);
        mSctxViewController = new SctxViewController(sctxTripParam.getContext(), mInputParam, sharedStore); // view层实现

        mOmegaController = new OmegaController(sctxTripParam.getContext(), mInputParam, sharedStore);

        // 顺序添加Controller
        addSctxController(mSctxController);
        addSctxController(mSctxViewController);
        addSctxController(mOmegaController);
    }

    @Override public void enter() {
        DLog.d(TAG, "enter");


        //Controller 触发创建
        if (mControllers != null) {
            // Each phase finishes across all controllers before the next begins, e.g. every
            // onCreate runs before any onStart.
            for (ISctxController item : this.mControllers) {
                item.onCreate();
            }
            for (ISctxController item : this.mControllers) {
                item.onStart();
            }
            for (ISctxController item : this.mControllers) {
                item.onResume();
            }
        }
    }

    @Override public void resume() {
        DLog.d(TAG, "resume");

        ShareInputParam.getInstance().setInputParam(mInputParam);

        //Controller展示
        if (mControllers != null) {
            for (ISctxController item : this.mControllers) {
                item.onStart();
            }

            for (ISctxController item : this.mControllers) {
                item.onResume();
            }
        }
    }

    @Override public void pause() {
        DLog.d(TAG, "pause");

        //Controller退居后台
        if (mControllers != null) {
            // onPause reaches all controllers before any of them gets onStop; controller order is
            // the same as in enter.
            for (ISctxController item : this.mControllers) {
                item.onPause();
            }
            for (ISctxController item : this.mControllers) {
                item.onStop();
            }
        }
    }

    @Override public void leave() {
        DLog.d(TAG, "leave");

        //Controller释放对象
        if (mControllers != null) {
            // onStop runs for all controllers before any onDestroy, and the destroyed flag is set
            // only after both loops.
            for (ISctxController item : this.mControllers) {
                item.onStop();
            }
            for (ISctxController item : this.mControllers) {
                item.onDestroy();
            }
        }

        mDestroy.set(true);
    }

    /**
     * 是否在运行
     *
     * @return true  运行，false 不运行
     */
    @Deprecated
    @Override public boolean isRunning() {
        return !mDestroy.get();
    }

    /**
     * 获取routeId
     */
    @Override public long getRouteId() {
        // Returns 0 both after leave and when construction produced no data controller.
        if (mDestroy.get()) {
            return 0;
        }
        if (Logger.isLoggable() && mSctxController != null) {
            Logger.d("getRouteId, return %s", String.valueOf(mSctxController.getRouteId()));
        }
        if (mSctxController != null) {
            return mSctxController.getRouteId();
        }
        return 0;
    }

    /**
     * 获取小车marker
     */
    @Override public CarMarker getCarMarker() {
        if (mDestroy.get()) {
            return null;
        }
        if (mSctxController != null) {
            return mSctxController.getCarMarker();
        }
        return null;
    }

    @Override public LatLng getDriverPoint() {
        if (mDestroy.get()) {
            return null;
        }
        if (mSctxController != null) {
            LatLng driverPoint = mSctxController.getDriverPoint();
            if (Logger.isLoggable()) {
                Logger.d("getDriverPoint, return %s", driverPoint);
            }
            return driverPoint;
        }
        return null;
    }

    /**
     * 获取剩余路线的点
     */
    @Override public List<LatLng> getRemainingRoutePoints() {
        // A fresh empty list is returned only on the inert paths; the delegated result is passed
        // through as is, and SctxController may give null.
        if (mDestroy.get()) {
            return new ArrayList<>();
        }
        if (mSctxController != null) {
            return mSctxController.getRemainingRoutePoints();
        }
        return new ArrayList<>();
    }

    @Override public double getRemainingRouteDistance() {
        if (mDestroy.get()) {
            return 0;
        }
        if (mSctxController != null) {
            return mSctxController.getRemainingRouteDistance();
        }
        return 0;
    }

    @Override public List<LatLng> getRoutePoints() {
        if (mDestroy.get()) {
            return new ArrayList<>();
        }
        if (mSctxController != null) {
            return mSctxController.getRoutePoints();
        }
        return new ArrayList<>();
    }

    /**
     * SctxController returns null when no traffic line exists, so this can yield null even though
     * the inert paths yield an empty list.
     */
    @Override public List<Line> getLines() {
        if (mDestroy.get()) {
            return new ArrayList<>();
        }
        if (mSctxController != null) {
            return mSctxController.getLines();
        }
        return new ArrayList<>();
    }

    /**
     * 设置小车图标
     */
    @Override public void setCarIcon(BitmapDescriptor bitmapDescriptor) {

        if (mDestroy.get()) {
            return;
        }

        if (mSctxViewController != null) {
            mSctxViewController.setCarMarkerBitmap(bitmapDescriptor);
        }
    }

    /**
     * 分车型设置小车图标
     */
    @Override public boolean set3DCarIcons(boolean isDiff, List<String> icons) {

        if (mDestroy.get()) {
            return false;
        }

        if (mSctxViewController != null) {
            return mSctxViewController.set3DCarIcons(isDiff, icons);
        }
        return false;
    }

    /**
     * 设置ora请求频率
     */
    @Override public void setOraRequestInterval(long intervalTime) {

        if (mDestroy.get()) {
            return;
        }

        // A non-null controller list means construction passed the early return, so mInputParam is
        // set as well.
        if (mControllers != null) {
            mInputParam.setOraRequestInterval(intervalTime);
        }
    }

    /**
     * 更新上车点坐标
     */
    @Override public void updatePickupPoint(LatLng pickupPoint) {
        if (mDestroy.get()) {
            return;
        }

        if (mControllers != null) {
            mInputParam.updatePickupPoint(pickupPoint);
            // Marks recommendation state 1 after storing the new pickup point;
            // cancelPickupPointRecommend sets it to 2.
            mInputParam.setRecPPState(1);
        }
    }

    /**
     * 更新目的地坐标
     */
    @Override public void updateDestination(LatLng destinationPoint) {
        if (mDestroy.get()) {
            return;
        }
        if (mControllers != null) {
            mInputParam.updateDestination(destinationPoint);
        }
    }

    /**
     * 设置途经点
     */
    @Override public void setWayPoints(List<OdPoint> sOdPoints, long odPointsTimestamp) {
        if (mDestroy.get()) {
            return;
        }
        DLog.d(TAG, "[途经点信息] setOdPoints:%s, odPointsTimestamp:%d",
                GoogleSyncTripLogUtil.getOdPointsLogInfo(sOdPoints), odPointsTimestamp);
        if (mControllers != null) {
            mInputParam.setWayPoints(sOdPoints, odPointsTimestamp);
        }
    }

    @Override public void setSctxOraNetAgent(SctxOraNetAgent oraNetAgent) {
        if (mDestroy.get()) {
            return;
        }
    }

    @Override public void registerSctxCallback(SctxCallback sctxCallback) {
        if (mDestroy.get()) {
            return;
        }
        if (mSctxController != null) {
            mSctxController.registerSctxCallback(sctxCallback);
        }
    }

    @Override public void unRegisterSctxCallback(SctxCallback sctxCallback) {
        if (mDestroy.get()) {
            return;
        }
        if (mSctxController != null) {
            mSctxController.unRegisterSctxCallback(sctxCallback);
        }
    }

    //非核心功能
    @Deprecated @Override public void destroy() {
    }

    @Override public void update(SctxTripParam sctxTripParam) {
        if (mDestroy.get()) {
            return;
        }
        DLog.d(TAG, "update...");
        if (mControllers == null) {
            return;
        }
        mInputParam.updateSctxTripParam(sctxTripParam);


        // Only the view and reporting controllers are told to update, and only when isSameParam
        // reports a difference; the data controller is not notified here.
        if (mInputParam.isSameParam(sctxTripParam)) {
            DLog.d(TAG, "update,mSctxTripParam is equals.");
            return;
        }

        if (mSctxViewController != null) {
            mSctxViewController.update();
        }

        if (mOmegaController != null) {
            mOmegaController.update();
        }

    }

    @Deprecated @Override public void start() {

    }

    @Deprecated @Override public void stop() {

    }

    //中台方法
    private void addSctxController(ISctxController sctxController) {

        // During construction the flag is still false, so all three controllers are added.
        if (mDestroy.get()) {
            return;
        }
        if (mControllers != null) {
            //控制器进行管理
            mControllers.add(sctxController);
        }
    }

    /**
     * 推荐上车点收起布局
     */
    @Override public void cancelPickupPointRecommend() {
        if (mDestroy.get()) {
            return;
        }
        if (mSctxViewController != null) {
            // The show state is cleared before the view collapses the layout, and state 2 is
            // recorded only after the view call returns.
            mInputParam.setRecPPShowState(false);
            mSctxViewController.cancelPickupPointRecommend(); // 先走view
            mInputParam.setRecPPState(2);
        }
    }

    @Override public void chooseLine(int lineIndex) {
        if (mDestroy.get()) {
            return;
        }
        if (mSctxViewController != null) {
            mSctxViewController.chooseLine(lineIndex);
        }
    }

    /**
     * 设置是否展示推荐上车点
     */
    @Override public void showRecommendPickupPoint(boolean show) {
        if (mDestroy.get()) {
            return;
        }
        if (mSctxViewController != null) {
            // The show state is stored in InputParam before the view is told, so the view can read
            // the new value.
            mInputParam.setRecPPShowState(show);
            mSctxViewController.showRecommendPickupPoint(show);
        }
    }
}
