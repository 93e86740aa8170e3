/*
 * A lazily created singleton whose init hands setup of the track extra-data provider to
 * ThreadDispatcher.runOnMainThread, so it can be called from any thread.
 */
package com.didi.mapbizinterface;

import android.content.Context;

import com.didi.mapbizinterface.track.MapTrackExtraDataProvider;
import com.didi.mapbizinterface.utils.ThreadDispatcher;

public class MapBizInterface {

    public static MapBizInterface getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private MapBizInterface() {

    }

    public void init(final Context context) {
        ThreadDispatcher.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MapTrackExtraDataProvider.getInstance().init(context);
            }
        });
    }

    /**
     * In the holder idiom the JVM creates INSTANCE only when getInstance first touches this class.
     */
    private static class SingletonHolder {
        static MapBizInterface INSTANCE = new MapBizInterface();
    }
}
