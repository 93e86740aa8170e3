/*
 * Runs the nearby-wait prompt while a ride waits for a response. When an
 * "event_wait_nearby_order_match" event arrives, it stores the order id, fetches match info for
 * it, shows that info's title and text, and starts a countdown that labels the button with the
 * seconds left. When the countdown ends, it publishes events that remove the prompt and clear its
 * mark. A button click cancels the countdown, confirms the wait with the stored order id, then
 * refetches match info and publishes remove and refresh events. The timer and order id are shared
 * by the event path and the click path.
 */
package com.didi.component.ridestatus;

import android.os.Bundle;
import android.os.CountDownTimer;

import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.common.cache.CacheApolloUtils;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.ridestatus.view.WaitOrNotView;
import com.didi.travel.psnger.biz.waitornot.NearbyWaitPerception;
import com.didi.travel.psnger.biz.waitornot.NearbyWaitRequest;
import com.didi.travel.psnger.biz.waitornot.OrderMatchInfoPerception;
import com.didi.travel.psnger.biz.waitornot.OrderMatchInfoRequest;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * 候单
 */
public class WaitOrNotPresenter extends AbsRideStatusPresenter<IRideStatusView> {

    /**
     * Order id from the latest match event, kept so the click handler can send it; it stays empty
     * until an event carries a non-null id.
     */
    private String mOid = "";
    /**
     * At most one countdown exists at a time; it is replaced on each new match info and cancelled
     * on click or on removal.
     */
    private CountDownTimer mCountDownTimer;

    public WaitOrNotPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Paired with the unsubscribe in onRemove so the listener does not outlive the component.
        subscribe("event_wait_nearby_order_match", mNearbyWaitDataListener);
    }

    protected void updateWaitRspETA(String text) {
        // Ticks change the button only when this cached remote switch is on. The cast requires
        // mView to be a WaitOrNotView, or it throws ClassCastException.
        if (CacheApolloUtils.openWaitRspOptimization()) {
            ((WaitOrNotView) mView).updateButtonTime(text);
        }
    }

    private void showCountdownTimer(final OrderMatchInfoPerception data) {

        // Cancelling the old timer first stops two countdowns from writing to the same button.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // getTime is taken as seconds. For example, 10 gives a 10000 ms countdown that ticks every
        // 1000 ms, and integer division gives labels like "text(9)".
        mCountDownTimer = new CountDownTimer(data.getTime() * 1000, 1000L){
            @Override
            public void onTick(long millisUntilFinished) {
                // 3. 倒计时期间在按钮上显示剩余秒数
                updateWaitRspETA(data.getButtonText() + "(" + String.valueOf(millisUntilFinished / 1000) + ")");
            }

            @Override
            public void onFinish() {
                // Removal is published before the mark is cleared to false.
                doPublish("event_wait_nearby_remove");
                doPublish("event_wait_nearby_mark", false);
            }
        }.start();

    }

    private void updateNearbyWaitData(OrderMatchInfoPerception perception) {

        mView.setTitleVisible(true);
        mView.setTitleText(perception.getTitle());

        mView.setContentVisible(true);
        mView.setContentText(perception.getText());

        showCountdownTimer(perception);
    }


    private BaseEventPublisher.OnEventListener<String> mNearbyWaitDataListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String key, String oid) {

            // 1. 收到候单的推送消息后
            if (key.equals("event_wait_nearby_order_match")) {

                // A null id keeps the previous mOid, but the fetch below is still sent with the
                // null id.
                if (oid != null) {
                    mOid = oid;
                }
                // 2. 将数据传给页面显示
                reqOrderMatchInfo(oid, new IResponseLisenter<OrderMatchInfoPerception>() {
                    @Override
                    public void callback(OrderMatchInfoPerception data) {
                        updateNearbyWaitData(data);
                    }
                });
            }
        }
    };

    @Override
    protected void onRemove() {
        super.onRemove();
        // The timer is cancelled too, so onFinish cannot publish events after removal.
        unsubscribe("event_wait_nearby_order_match", mNearbyWaitDataListener);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onBottonClick() {
        /* 候单按钮点击事件 */
        OmegaSDK.trackEvent("gp_waitforresponse_wait_ck");
        NearbyWaitRequest requset = NearbyWaitRequest.getInstance(mContext);

        // 用户点击按钮取消倒计时
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        Map<String, Object> params = new HashMap<>();
        // The stored id from the last match event is sent, and click_type is passed as given.
        params.put("oid", mOid);
        params.put("click_type", 101);

        // 4. 用户点击候单确认按钮
        requset.confirmNearbyWait(mContext, params, new ResponseListener<NearbyWaitPerception>() {
            @Override
            public void onSuccess(NearbyWaitPerception pb) {
                // 5. 确认成功后重新拉取候单信息并通知刷新
                reqOrderMatchInfo(mOid, new IResponseLisenter<OrderMatchInfoPerception>() {
                    @Override
                    public void callback(OrderMatchInfoPerception data) {
                        // The prompt is removed before the fresh data is published.
                        doPublish("event_wait_nearby_remove");
                        doPublish("event_wait_nearby_refresh_data", data);
                    }
                });
            }
        });
    }

    /**
     * 拉取候单匹配信息，成功后回调给 lisenter
     */
    protected void reqOrderMatchInfo (final String oid, final IResponseLisenter lisenter) {

        // Only onSuccess is handled, so a failed request never calls the listener and the view
        // keeps its current state.
        OrderMatchInfoRequest request = new OrderMatchInfoRequest(mContext);
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        params.put("city_id", NationComponentDataUtil.getLocCityId());
        request.getOrderMatchInfo(mContext, params, new ResponseListener<OrderMatchInfoPerception>() {
            @Override
            public void onSuccess(OrderMatchInfoPerception pb) {
                // A null listener is allowed; the response is then dropped.
                if (lisenter != null) {
                    lisenter.callback(pb);
                }
            }
        });
    }

    /**
     * Callback that lets callers decide what to do with the fetched match info.
     */
    private interface IResponseLisenter<T> {

        void callback(T data);
    }
}
