/*
 * Keeps one order's match query repeating: startMatchInfo stores the params and starts a
 * DefaultPoller, whose request event calls queryMatchInfo every 5 s for up to 30 minutes, and each
 * answer reaches the callback as a success flag plus the answer object. Params and callback are
 * read at query time, so changing them affects the next query.
 */
package com.didiglobal.oasis.travel.psnger.core.matchinfo;

import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.oasis.travel.base.poll.BasePoller;
import com.didiglobal.oasis.travel.base.poll.adapter.PollCallbackAdapter;
import com.didiglobal.oasis.travel.base.poll.impl.DefaultPoller;
import com.didiglobal.oasis.travel.psnger.PsngerTravelSDK;
import com.didiglobal.oasis.travel.psnger.core.listener.IPsngerMatchInfoCallback;
import com.didiglobal.oasis.travel.psnger.core.model.request.BaseMatchInfoParams;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerMatchInfo;

/**
 * Polls the match information of a waiting order through its match service and hands each answer
 * to the callback.
 */
public class PsngerMatchPollingManager {

    private static final long MATCH_INFO_INTERVAL = 5 * 1000L;
    private static final long MAX_POLL_TIME = 30 * 60 * 1000L;

    private final PsngerMatchService mService;
    private final BasePoller mPoller = new DefaultPoller();
    private BaseMatchInfoParams mParams;
    private IPsngerMatchInfoCallback mCallback;

    public PsngerMatchPollingManager(PsngerMatchService service) {
        mService = service;
        // Only the request event is handled; ticks and the timeout are ignored, so after 30
        // minutes polling stops with no notice to the callback.
        mPoller.registerPollCallback(new PollCallbackAdapter() {
            @Override
            public void onSendRequest(int spendTime) {
                queryMatchInfo();
            }
        });
    }

    public void setMatchInfoCallback(IPsngerMatchInfoCallback callback) {
        mCallback = callback;
    }

    /** Starts polling; without a delay the first query is sent at once. */
    public void startMatchInfo(boolean isDelayStart, BaseMatchInfoParams params) {
        mParams = params;
        // Without a delay there is a query now plus the poller's first one 5 s later; with a delay
        // the first query waits the full interval.
        if (!isDelayStart) {
            queryMatchInfo();
        }
        // A second start while running does not restart the window; it only swaps the params and
        // may query once.
        if (!mPoller.checkPollerRunning()) {
            mPoller.startPoll(MAX_POLL_TIME, MATCH_INFO_INTERVAL, 0);
        }
    }

    public void stopOrderMatchInfoPoll() {
        mPoller.stopPoll();
    }

    private void queryMatchInfo() {
        // A request that falls due before params have been set is dropped silently.
        if (mService == null || mParams == null) {
            return;
        }
        mService.getMatchInfo(PsngerTravelSDK.appContext(), mParams, new OasResponseListener<IPsngerMatchInfo>() {
            @Override
            public void onSuccess(IPsngerMatchInfo object) {
                if (mCallback != null) {
                    mCallback.onMatchInfoRefresh(true, object);
                }
            }

            @Override
            public void onFail(IPsngerMatchInfo object) {
                if (mCallback != null) {
                    mCallback.onMatchInfoRefresh(false, object);
                }
            }

            @Override
            public void onError(IPsngerMatchInfo object) {
                if (mCallback != null) {
                    mCallback.onMatchInfoRefresh(false, object);
                }
            }
        });
    }
}
