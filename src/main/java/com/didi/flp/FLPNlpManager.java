package com.didi.flp;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.didi.flp.data_structure.NetLocation;

import java.util.List;

/**
 * Asks the host's network (wifi) location model for a fix near the newest GPS location: once,
 * or again and again at the post interval while continuous location runs on the work handler.
 */
public final class FLPNlpManager {

    /** The host's network location: takes requests, answers through the result listener. */
    public interface INLPModel {
        void requestNLPAsync(long ts, Location location);

        void setNLPResultListener(NLPResultListener listener);
    }

    public interface NLPResultListener {
        void onNLPResult(long ts, List<NetLocation> nlList);

        void onNLPErr(int errCode);
    }

    private static FLPNlpManager sInstance;

    private INLPModel model;
    private Handler workHandler;
    private long postInterval = Const.mNormalMinInterval;
    private volatile Location newest;
    private boolean continuous;
    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            postOneLocationQuery();
            if (continuous && workHandler != null) {
                workHandler.postDelayed(this, postInterval);
            }
        }
    };

    private FLPNlpManager() {
    }

    public static synchronized FLPNlpManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FLPNlpManager();
        }
        return sInstance;
    }

    public void setNLPModel(INLPModel model) {
        this.model = model;
    }

    public INLPModel getNLPModel() {
        return model;
    }

    public void setWorkHandler(Handler handler) {
        this.workHandler = handler;
    }

    public void setPostInterval(long interval) {
        this.postInterval = interval;
    }

    public void setNewestLocation(Location location) {
        this.newest = location;
    }

    /** One request for the newest GPS location; none without a model or a location. */
    public void postOneLocationQuery() {
        Location loc = newest;
        if (model != null && loc != null) {
            model.requestNLPAsync(System.currentTimeMillis(), loc);
        }
    }

    public void startContinuousLocation() {
        if (continuous || workHandler == null) {
            return;
        }
        continuous = true;
        workHandler.postDelayed(loop, postInterval);
    }

    public void stopContinuousLocation() {
        continuous = false;
        if (workHandler != null) {
            workHandler.removeCallbacks(loop);
        }
    }
}
