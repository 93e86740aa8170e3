/*
 * Routes near-driver requests over either push or HTTP and funnels the replies from both into one
 * ICarSlidingCallback. getCarSlidingData uses HTTP when the force flag is set or push is not
 * connected. Otherwise it creates and registers a single push listener once, refreshes that
 * listener's params on later calls, and then calls doPush. Subclasses do the actual sending and
 * set connectMode. Each reply listener compares connectMode with its own transport, so a reply
 * from the transport that was not used last is logged and dropped. release unregisters the
 * listener and clears it, so the next push request registers a fresh one.
 */
package com.didi.component.mapflow.carsliding;

import android.content.Context;

import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.common.util.GLog;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.messagecenter.pb.OrderStat;
import com.didi.travel.psnger.common.net.base.GsonResponseListener;
import com.didi.travel.psnger.common.push.PushCallBackListener;
import com.didi.travel.psnger.model.response.NearDrivers;

/**
 * 此类定义获取小车的逻辑
 * 类目录结构如下
 * |-CarSlidingNavigator                    抽象类的主干逻辑
 * |-HomeCarSlidingNavigator                Home页的获取车辆逻辑
 * |-ConfirmCarSlidingNavigator             Home页特定阶段的获取车辆逻辑，继承自Home
 * |-OnServiceCarSlidingNavigator           服务中的获取小车逻辑
 *
 * 流程
 * 1、若强制走http开关打开，直接发起http请求
 * 2、推单已连接的话，添加推单回调，然后发起推单
 * 3、推单未连接，则发起http请求
 */
public abstract class CarSlidingNavigator {

    private final Logger mLogger = LoggerFactory.getLogger(getClass());

    /**
     * onSuccess receives a non-null result and onFailed a null one; HTTP errors never reach either
     * method.
     */
    public interface ICarSlidingCallback {

        void onSuccess(NearDrivers neardrivers, CarSlidingRequestParam requestParam);

        void onFailed(CarSlidingRequestParam requestParam);
    }

    protected Context mContext;
    protected OrderStat mOrderStat;
    protected ICarSlidingCallback mCarSlidingCallback;

    /**
     * These two values are compared against connectMode by both reply listeners.
     */
    public final int PUSH_MODE = 1;  //push 模式
    public final int HTTP_MODE = 2; //http 模式

    /**
     * 表示请求车辆通过什么方式链接的
     */
    protected int connectMode = PUSH_MODE;

    public CarSlidingNavigator(Context context,
                               OrderStat orderStat,
                               ICarSlidingCallback callback) {
        // The application context is kept instead of the one passed in; a null context throws
        // here.
        mContext = context.getApplicationContext();
        mOrderStat = orderStat;
        mCarSlidingCallback = callback;
    }

    public void getCarSlidingData(CarSlidingRequestParam requestParam) {
        mLogger.info("Sliding" + " >>>>getCarSlidingData>>>> " + requestParam);
        // A missing param or CarMoveBean ends the call with no request and no callback.
        if (requestParam == null || requestParam.getCarMoveBean() == null) {
            return;
        }
        mLogger.info("Sliding" + " >>>>getCarSlidingData>>>>doRequest");
        if (GlobalApolloUtil.isSmoothForceHttp()) {
            doHttp(requestParam, new NearDriverHttpListener(requestParam));
            return;
        }

        if (NationComponentDataUtil.isPushConnected()) {
            // Push replies all arrive through this one listener, so update makes them report the
            // params of the latest request instead of the first.
            if (mNearDriverPushListener == null) {
                mNearDriverPushListener = new NearDriverPushListener(requestParam);
                //注册监听
                registerPushListener(mNearDriverPushListener);
            } else {
                mNearDriverPushListener.update(requestParam);
            }
            doPush(requestParam);
        } else {
            // Each HTTP request gets its own listener carrying its own params.
            doHttp(requestParam, new NearDriverHttpListener(requestParam));
        }
    }

    /**
     * A null reply counts as a failure; with no callback set, the reply is only logged.
     */
    private void callBack(final NearDrivers neardrivers, CarSlidingRequestParam requestParam) {
        GLog.d("CarSlidingNavigator", neardrivers + "");
        if (mCarSlidingCallback != null) {
            if (neardrivers != null) {
                mCarSlidingCallback.onSuccess(neardrivers, requestParam);
            } else {
                mCarSlidingCallback.onFailed(requestParam);
            }

        }
    }

    /**
     * Clearing the field after unregistering makes the next push request create and register a new
     * listener.
     */
    public void release() {
        unRegisterPushListener();
        mNearDriverPushListener = null;
    }

    /***********************************Push model*******************************************/
    private NearDriverPushListener mNearDriverPushListener;

    protected abstract void doPush(CarSlidingRequestParam params);

    protected abstract void registerPushListener(PushCallBackListener<NearDrivers> listener);

    protected abstract void unRegisterPushListener();

    /**
     * These hooks do nothing here and run before the connectMode check, so overrides see every
     * reply, including the ones that get dropped.
     */
    protected void trackPushCallbackEvent(NearDrivers neardrivers) {

    }

    /**
     * Inner class sharing connectMode and the callback with the navigator that created it.
     */
    private class NearDriverPushListener implements PushCallBackListener<NearDrivers> {

        public NearDriverPushListener(CarSlidingRequestParam requestParam) {
            mRequestParam = requestParam;
        }

        private CarSlidingRequestParam mRequestParam;

        public void update(CarSlidingRequestParam param) {
            mRequestParam = param;
        }

        @Override
        public void onReceive(NearDrivers neardrivers) {
            trackPushCallbackEvent(neardrivers);
            // For example, if the last request went over HTTP, a late push reply is tracked but
            // never delivered.
            if (connectMode == HTTP_MODE) {
                mLogger.info("CarSlidingNavigator" + " neardriver connect mode not push");
            } else {
                callBack(neardrivers, mRequestParam);
            }
        }
    }

    /**********************************http model**********************************************/
    protected abstract void doHttp(CarSlidingRequestParam params, NearDriverHttpListener httpListener);

    protected void trackHttpFailEvent() {

    }

    protected void trackHttpCallbackEvent(NearDrivers drivers) {

    }

    public class NearDriverHttpListener extends GsonResponseListener<NearDrivers> {

        public NearDriverHttpListener(CarSlidingRequestParam requestParam) {
            mRequestParam = requestParam;
        }

        private CarSlidingRequestParam mRequestParam;

        @Override
        public void onSuccess(NearDrivers neardrivers) {
            trackHttpCallbackEvent(neardrivers);
            // For example, if push has connected and the latest request went by push, an earlier
            // HTTP reply arriving now is ignored.
            if (connectMode == PUSH_MODE) {
                mLogger.info("CarSlidingNavigator" + " neardriver connect mode not http");
            } else {
                callBack(neardrivers, mRequestParam);
            }
        }

        @Override
        public void onError(int i) {
            trackHttpFailEvent();
        }
    }
}
