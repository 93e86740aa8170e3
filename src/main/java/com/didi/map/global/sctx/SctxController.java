/*
 * Connects the shared data and view models to one external SctxCallback and answers route queries
 * from them. The constructor obtains SharedModel at application scope and ViewSharedModel at view
 * scope. onCreate ties the model's SctxDataRequest to this controller's lifecycle and subscribes
 * observers that pass each model event to the callback, dropping it when none is registered. The
 * getters read current values from the two models, with the fallbacks noted on each.
 */
package com.didi.map.global.sctx;

import android.content.Context;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelStore;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.util.DDSphericalUtil;
import com.didi.common.map.util.DLog;
import com.didi.map.global.sctx.model.EtaEdaInfo;
import com.didi.map.global.sctx.model.OraResult;
import com.didi.map.global.sctx.model.SecRouteInfoEx;
import com.didi.map.global.sctx.model.StartDestinationUpdateCallBackValue;
import com.didi.map.global.sctx.model.WayPointsStateUpdateCallBackValue;
import com.didi.map.global.sctx.server.SharedModel;
import com.didi.map.global.sctx.view.ViewSharedModel;
import com.didi.map.sdk.nav.car.CarMarker;
import com.didi.map.sdk.nav.inertia.SctxStateInfo;
import com.didi.map.sdk.proto.driver_gl.MapPassengeOrderRouteRes;
import com.didi.map.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class SctxController extends ISctxController {
    private static final String TAG = SctxController.class.getSimpleName();

    /**
     * 数据共享
     */
    private SharedModel mSharedModel;


    private ViewSharedModel mViewSharedModel;


    /**
     * A single slot: register replaces any earlier callback, and unregister clears it only for the
     * same instance.
     */
    private SctxService.SctxCallback mSctxCallback;


    public SctxController(Context context, InputParam inputParam,
            ViewModelStore viewModelStore) {
        super(context, inputParam, viewModelStore);

        // Fetched once at construction; onCreate, the observers and every getter use these fields
        // without null checks.
        mSharedModel = getApplicationScopeViewModel(SharedModel.class);
        mViewSharedModel = getViewScopeViewModel(ViewSharedModel.class);
    }

    @Override public void onCreate() {
        super.onCreate();
        if (Logger.isLoggable()) {
            Logger.d("onCreate");
        }


        // Lets SctxDataRequest receive this controller's lifecycle events; this runs after
        // super.onCreate.
        getLifecycle().addObserver(mSharedModel.SctxDataRequest);

        // Every observer is registered with this controller as owner, so each subscription is
        // bound to this controller's lifecycle.
        registerDataObserve(); //订阅ora网络数据
    }

    private void registerDataObserve() {
        // 请求开始
        mSharedModel.addDataSyncStartListener(this, new Observer<Boolean>() {
            @Override public void onChanged(Boolean aBoolean) {
                if (mSctxCallback != null) {
                    mSctxCallback.onSyncStart();
                }
            }
        });

        mViewSharedModel.addAbnormalOrderStageListener(this, new Observer<Integer>() {
            @Override public void onChanged(Integer i) {
                if (mSctxCallback != null) {
                    mSctxCallback.onAbnormalOrderStageCallback(i);
                }
            }
        });

        // 请求成功
        mViewSharedModel.addDataSyncResultListener(this, new Observer<OraResult>() {
            @Override public void onChanged(OraResult oraResult) {
                if (Logger.isLoggable()) {
                    Logger.d("DataSyncResult, oraResult:" + oraResult);
                }
                // onSyncSuccess and onEtaEdaUpdate fire together, and only when both the result
                // and its route response are non-null; ETA and EDA come from getEta and getEda, so
                // a hidden route reports 1 and 100.
                if (mSctxCallback != null && oraResult != null) {
                    MapPassengeOrderRouteRes mapPassengeOrderRoute = oraResult.getMapPassengeOrderRouteRes();
                    if (mapPassengeOrderRoute != null) {
                        mSctxCallback.onSyncSuccess(mapPassengeOrderRoute);
                        mSctxCallback.onEtaEdaUpdate(new EtaEdaInfo(getEta(), getEda()));
                    }
                }
            }
        });

        // @view动画开始@
        mViewSharedModel.addRouteAnimationStartListener(this, new Observer<Boolean>() {
            @Override public void onChanged(Boolean aBoolean) {
                if (mSctxCallback != null) {
                    mSctxCallback.onRouteAnimationStart();
                }
            }
        });

        // @view动画结束@
        mViewSharedModel.addRouteAnimationEndListener(this, new Observer<Boolean>() {
            @Override public void onChanged(Boolean aBoolean) {
                if (mSctxCallback != null) {
                    mSctxCallback.onRouteAnimationEnd();
                }
            }
        });

        // sctx动画状态
        mSharedModel.addSctxStateUpdateListener(this, new Observer<SctxStateInfo>() {
            @Override public void onChanged(SctxStateInfo sctxStateInfo) {
                if (mSctxCallback != null) {
                    mSctxCallback.onSctxStateUpdate(sctxStateInfo);
                }
            }
        });

        // 途经点信息
        mSharedModel.addWayPointsStateUpdateListener(this, new Observer<WayPointsStateUpdateCallBackValue>() {
            @Override public void onChanged(WayPointsStateUpdateCallBackValue value) {
                if (mSctxCallback != null && value != null) {
                    mSctxCallback.onWayPointsStateUpdate(value.isExpired, value.wayPoints);
                }
            }
        });



        // 途经点信息-商务拼车
        mSharedModel.addWayPointsStateUpdateListenerForMiniBus(this, new Observer<WayPointsStateUpdateCallBackValue>() {

            @Override public void onChanged(WayPointsStateUpdateCallBackValue value) {
                if (mSctxCallback != null && value != null) {
                    mSctxCallback.onWayPointsStateUpdateForMiniBus(value.wayPoints);
                }
            }
        });

        // 起点和终点
        mSharedModel.addStartDestinationUpdateListener(this, new Observer<StartDestinationUpdateCallBackValue>() {
            @Override public void onChanged(StartDestinationUpdateCallBackValue value) {
                if (mSctxCallback != null && value != null) {
                    mSctxCallback.onStartDestinationUpdate(value.start, value.destination);
                }
            }
        });

        // 数据同步失败
        mSharedModel.addDataSyncErrorListener(this, new Observer<String>() {
            @Override public void onChanged(String errorMsg) {
                if (mSctxCallback != null && errorMsg != null) {
                    // The error string is wrapped in a new Exception; a null message is not
                    // forwarded.
                    mSctxCallback.onSyncFail(new Exception(errorMsg));
                }
            }
        });



        mViewSharedModel.addSecRouteInfoEvent(this, new Observer<SecRouteInfoEx>() {
            @Override
            public void onChanged(SecRouteInfoEx secRouteInfoEx) {
                if (mSctxCallback != null && secRouteInfoEx != null) {
                    // The flag tells the callback whether info is present; for example, an event
                    // whose getInfo is null is forwarded with false.
                    if (secRouteInfoEx.getInfo() != null) {
                        mSctxCallback.showSecRouteInfoCallback(secRouteInfoEx, true);
                    } else {
                        mSctxCallback.showSecRouteInfoCallback(secRouteInfoEx, false);
                    }
                }
            }
        });

        mViewSharedModel.addChoosePickupPointEvent(this, new Observer<LatLng>() {
            @Override
            public void onChanged(LatLng o) {
                if (mSctxCallback != null && o != null) {
                    mSctxCallback.selectedPickupPoint(o);
                }
            }
        });

        mViewSharedModel.addGoingOffCourseEvent(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (mSctxCallback != null) {
                    mSctxCallback.goingOffCourse();
                }
            }
        });


    }


    public void registerSctxCallback(SctxService.SctxCallback sctxCallback) {
        this.mSctxCallback = sctxCallback;
    }

    public void unRegisterSctxCallback(SctxService.SctxCallback sctxCallback) {
        // Compares by identity, so unregistering a different callback leaves the current one in
        // place.
        if (sctxCallback == this.mSctxCallback) {
            this.mSctxCallback = null;
        }
    }

    public long getRouteId() {
        if (Logger.isLoggable()) {
            Logger.t(TAG).d("getRouteId, return %s", String.valueOf(mSharedModel.getRouteId()));
        }
        return mSharedModel.getRouteId();
    }

    public CarMarker getCarMarker() {
        return mViewSharedModel.getCarMarker();
    }

    public LatLng getDriverPoint() {
        LatLng cur_d_position = mSharedModel.getDriverPoint();
        // When SharedModel has no driver point, the car marker position is used instead; if both
        // are absent the result is null.
        if (cur_d_position == null) {
            if (getCarMarker() != null) {
                cur_d_position = this.getCarMarker().getPosition();
            }
        }
        if (Logger.isLoggable()) {
            Logger.t(TAG).d("getDriverPoint, return %s", cur_d_position);
        }
        return cur_d_position;
    }

    public List<LatLng> getRemainingRoutePoints() {
        // May be null; the points are joined with " | " for the log only when logging is on.
        ArrayList<LatLng> result = mViewSharedModel.getRemainingRoutePoints();
        if (Logger.isLoggable()) {
            if (result == null) {
                Logger.t(TAG).d("getRemainingRoutePoints, return null");
            } else {
                StringBuilder sb = new StringBuilder();
                for (LatLng p : result) {
                    sb.append(p);
                    sb.append(" | ");
                }
                Logger.t(TAG).d("getRemainingRoutePoints, return %s", sb.toString());
            }
        }
        return result;
    }

    public double getRemainingRouteDistance() {
        double distance = 0;
        // Non-zero only when InputParam reports arrival at the pickup point and a car marker
        // exists; it is then the spherical straight-line distance from the marker to the pickup
        // point, so before arrival this returns 0.
        if (mInputParam.isArrivedPickupPoint() && getCarMarker() != null) {
            distance = DDSphericalUtil.computeDistanceBetween(this.getCarMarker().getPosition(),
                    mInputParam.getPickupPoint());
        }
        if (Logger.isLoggable()) {
            Logger.t(TAG).d("getRemainingRouteDistance, return %s", String.valueOf(distance));
        }
        return distance;
    }

    public List<LatLng> getRoutePoints() {
        return mSharedModel.getCurRoutePoints();
    }

    public List<Line> getLines() {
        // Null when the view model has no traffic line.
        return mViewSharedModel.getTrafficLine() == null ? null : mViewSharedModel.getTrafficLine().getLines();
    }


    public int getEta() {
        int eta = 0;

        // While the route is hidden, a fixed ETA of 1 is returned without reading SharedModel.
        if (mViewSharedModel.isHideRoute()) {
            eta = 1;
            DLog.d(TAG, "bIsHideRoute, eta return %d", eta);
            return eta;
        }

        eta = mSharedModel.getEta();
        if (Logger.isLoggable()) {
            Logger.t(TAG).d("getEta, eta return %d", eta);
        }
        return eta;
    }

    public int getEda() {
        int eda = 0;
        // While the route is hidden, a fixed EDA of 100 is returned, matching the fixed ETA in
        // getEta.
        if (mViewSharedModel.isHideRoute()) {
            eda = 100;
            DLog.d(TAG, "bIsHideRoute, eda return %d", eda);
            return eda;
        }

        eda = mSharedModel.getEda();
        if (Logger.isLoggable()) {
            Logger.t(TAG).d("getEda, eda return %d", eda);
        }
        return eda;
    }


}
