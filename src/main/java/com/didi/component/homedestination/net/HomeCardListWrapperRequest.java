/*
 * Runs each recommendation or CPF request together with an order ban request and delivers the
 * result only after both have answered. The ban info is attached to the response before the
 * caller's listener runs. Each flow keeps its own response, ban result, pending callback and
 * sequence number, so a recommendation call and a CPF call can be in flight at once. A new call
 * bumps its sequence number, and every listener compares the number it captured with the current
 * one, which drops answers from superseded calls.
 */
package com.didi.component.homedestination.net;

import android.content.Context;

import com.didi.component.homedestination.model.HomeCardListResponse;
import com.didi.component.homedestination.model.HomeCpfAwareResponse;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.model.response.OrderBanCardInfo;

import java.util.Map;

/**
 * 包装推荐请求与订单控制请求（HomeOrderBanRequest），
 * 两者都返回后再合并结果并回调
 */
public class HomeCardListWrapperRequest extends HomeGetRecRequest {

    /**
     * Per-call join state: each flow is reset on a new call and filled as its two answers arrive.
     */
    private HomeCardListResponse mRecResponse;
    private OrderBanCardInfo mRecBanResponse;
    private Runnable mRecResponseAction;
    private HomeCpfAwareResponse mCPFResponse;
    private OrderBanCardInfo mCPFBanResponse;
    private Runnable mCPFResponseAction;
    /**
     * Incremented on each call. Listeners capture the value at creation, so only the latest call's
     * answers are used.
     */
    private int mRecSeq;
    private int mCPFSeq;

    private HomeGetRecRequest mRecRequest;
    private HomeOrderBanRequest mBanRequest;

    /**
     * The actual network work goes to these two delegates; this object only coordinates them.
     */
    public HomeCardListWrapperRequest(Context context) {
        super(context);
        mRecRequest = new HomeGetRecRequest(context);
        mBanRequest = new HomeOrderBanRequest(context);
    }

    /**
     * The reset must come before the sequence bump and the new requests, so parts left from an
     * earlier call cannot complete the new join.
     */
    @Override
    public void getRecRequest(Map reqCommonParams, final ResponseListener<HomeCardListResponse> listener) {
        mRecResponse = null;
        mRecBanResponse = null;
        mRecResponseAction = null;
        mRecSeq++;
        mRecRequest.getRecRequest(reqCommonParams, wrapRecListener(listener));
        mBanRequest.getOrderBanRequest(reqCommonParams, wrapRecOrderBanListener());
    }

    private ResponseListener<HomeCardListResponse> wrapRecListener(final ResponseListener<HomeCardListResponse> listener) {
        // Example: call 1 captures seq 1, then call 2 makes mRecSeq 2. When call 1's response
        // arrives, 1 != 2, so it is ignored.
        final int seq = mRecSeq;
        return new ResponseListener<HomeCardListResponse>() {
            @Override
            public void onFinish(HomeCardListResponse response) {
                if (seq != mRecSeq) {
                    return;
                }
                // A null response becomes an empty object, so the join treats it as arrived and
                // the listener never receives null.
                mRecResponse = response == null ? new HomeCardListResponse() : response;
                mRecResponseAction = new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(mRecResponse);
                    }
                };
                onRecDataResponded();
            }
        };
    }

    private ResponseListener<OrderBanCardInfo> wrapRecOrderBanListener() {
        final int seq = mRecSeq;
        return new ResponseListener<OrderBanCardInfo>() {
            @Override
            public void onFinish(OrderBanCardInfo response) {
                if (seq != mRecSeq) {
                    return;
                }
                // A null ban result also becomes an empty object, so a missing answer does not
                // block delivery.
                mRecBanResponse = response == null ? new OrderBanCardInfo() : response;
                onRecDataResponded();
            }
        };
    }

    /**
     * Both answers must be present, and whichever arrives second triggers delivery. The action
     * check covers the case where only the ban result is in.
     */
    private void onRecDataResponded() {
        if (mRecResponse == null) {
            return;
        }
        if (mRecBanResponse == null) {
            return;
        }
        if (mRecResponseAction == null) {
            return;
        }

        // Attaches the ban info to the response, which the action then hands to the listener.
        mRecResponse.orderBanCardInfo = mRecBanResponse;
        mRecResponseAction.run();
    }

    /**
     * Same join as the recommendation flow, with separate state, but the CPF listener
     * distinguishes success from failure.
     */
    @Override
    public void getCPFRequest(Map reqCommonParams, final ResponseListener<HomeCpfAwareResponse> listener) {
        mCPFResponse = null;
        mCPFBanResponse = null;
        mCPFResponseAction = null;
        mCPFSeq++;
        mRecRequest.getCPFRequest(reqCommonParams, wrapCPFListener(listener));
        mBanRequest.getOrderBanRequest(reqCommonParams, wrapCPFOrderBanListener());
    }

    /**
     * Unlike the recommendation wrapper, this one handles onSuccess and onFail. Both store the
     * response and wait for the ban result.
     */
    private ResponseListener<HomeCpfAwareResponse> wrapCPFListener(final ResponseListener<HomeCpfAwareResponse> listener) {
        final int seq = mCPFSeq;
        return new ResponseListener<HomeCpfAwareResponse>() {
            @Override
            public void onSuccess(HomeCpfAwareResponse response) {
                if (seq != mCPFSeq) {
                    return;
                }
                mCPFResponse = response == null ? new HomeCpfAwareResponse() : response;
                mCPFResponseAction = new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(mCPFResponse);
                    }
                };
                onCPFDataResponded();
            }

            @Override
            public void onFail(HomeCpfAwareResponse response) {
                if (seq != mCPFSeq) {
                    return;
                }
                // A failure is still merged with the ban info and delivered through onFail only
                // after the ban request answers.
                mCPFResponse = response == null ? new HomeCpfAwareResponse() : response;
                mCPFResponseAction = new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail(mCPFResponse);
                    }
                };
                onCPFDataResponded();
            }
        };
    }

    private ResponseListener<OrderBanCardInfo> wrapCPFOrderBanListener() {
        final int seq = mCPFSeq;
        return new ResponseListener<OrderBanCardInfo>() {
            @Override
            public void onFinish(OrderBanCardInfo response) {
                if (seq != mCPFSeq) {
                    return;
                }
                mCPFBanResponse = response == null ? new OrderBanCardInfo() : response;
                onCPFDataResponded();
            }
        };
    }

    /**
     * Delivers only when the CPF response, the ban result and the pending success or failure
     * action are all set.
     */
    private void onCPFDataResponded() {
        if (mCPFResponse == null) {
            return;
        }
        if (mCPFBanResponse == null) {
            return;
        }
        if (mCPFResponseAction == null) {
            return;
        }

        mCPFResponse.orderBanCardInfo = mCPFBanResponse;
        mCPFResponseAction.run();
    }
}
