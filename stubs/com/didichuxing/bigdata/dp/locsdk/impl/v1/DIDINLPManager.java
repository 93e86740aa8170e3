// The location SDK's DiDi network-location manager (its own code is not here; written from the
// strategies that call it; the v3 strategies use it too): runs one request at a time on the work thread through
// DIDINLPRequester, carrying the last fix handed out, and answers on the main thread. The NLP
// server can't be had, so the requester finds no position and the answer is the error: 103 when
// there is no Wi-Fi to send, 301 offline, 1000 otherwise.
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.net.NetUtils;

public class DIDINLPManager {

    public interface DIDINLPLocationCallback {
        void onDIDINLPLocationSucc(DIDILocation location);

        void onDIDINLPLocationFail(ErrInfo errInfo);
    }

    private final Context mContext;
    private volatile boolean mStarted;
    private volatile long mInterval = DIDILocationUpdateOption.IntervalMode.NORMAL.getValue();
    /** The last fix handed out; sent with the next request as its previous position. */
    private volatile DIDILocation mLastLoc4Filter;
    private volatile DIDILocation mNlpLocation;
    private volatile DIDILocation mHistoryGps;

    public DIDINLPManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void start() {
        mStarted = true;
    }

    public void stop() {
        mStarted = false;
        cleanLastLocCache();
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void setLastLoc4Filter(DIDILocation location) {
        mLastLoc4Filter = location;
    }

    public void cleanLastLocCache() {
        mLastLoc4Filter = null;
    }

    /** The OS network fix of this turn, sent along with the request. */
    public void updateNlpLocation(DIDILocation location) {
        mNlpLocation = location;
    }

    /** The last passive GPS fix, sent along with the request. */
    public void updateHistoryGPSData(DIDILocation location) {
        mHistoryGps = location;
    }

    public void didiNetworkLocateAsyn(final DIDINLPLocationCallback callback) {
        if (!mStarted) {
            return;
        }
        ThreadDispatcher.getWorkThread().post(new Runnable() {
            @Override
            public void run() {
                final ErrInfo errInfo = new ErrInfo();
                final DIDILocation location = request(errInfo);
                ThreadDispatcher.getMainThread().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mStarted) {
                            return;
                        }
                        if (location != null) {
                            mLastLoc4Filter = location;
                            callback.onDIDINLPLocationSucc(location);
                        } else {
                            callback.onDIDINLPLocationFail(errInfo);
                        }
                    }
                });
            }
        });
    }

    private DIDILocation request(ErrInfo errInfo) {
        DIDINLPRequester requester = new DIDINLPRequester(mContext);
        DIDILocation previous = mLastLoc4Filter != null ? mLastLoc4Filter : mHistoryGps;
        if (previous != null) {
            requester.updatePreLocationInfo(previous, previous.getLocalTime() / 1000);
        }
        requester.prepareNewRequestData();
        if (requester.getRequestData().valid_flag == ValidFlagEnum.invalid.ordinal()) {
            errInfo.setErrNo(103);
            errInfo.setErrMessage("无法获取用于定位的wifi热点或基站信息。");
            return null;
        }
        if (!NetUtils.isNetWorkConnected(mContext)) {
            errInfo.setErrNo(301);
            errInfo.setErrMessage("网络连接错误，请检查网络。");
            return null;
        }
        DIDILocation location = requester.requestNetworkLocation(errInfo);
        if (location == null && errInfo.getErrNo() == 0) {
            errInfo.setErrNo(1000);
            errInfo.setErrMessage("其他原因引起的定位失败。");
        }
        return location;
    }
}
