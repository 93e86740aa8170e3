// The location SDK's strategy contract (written from the v1 strategies that implement it).
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import com.didichuxing.bigdata.dp.locsdk.Config;

/**
 * One way of locating, run by LocConfessor: started and stopped with it, asked for a fix on every
 * turn of its loop, and handing pushed fixes to the direct listener.
 */
interface ILocationStrategy {

    /** The listener of pushed fixes, as the strategies name it. */
    interface LocationUpdateInternalListener
            extends com.didichuxing.bigdata.dp.locsdk.impl.v1.LocationUpdateInternalListener {
    }

    void start(String appId);

    void stop();

    /** Set before start(): the providers register it when they start. */
    void setDirectLocationListener(LocationUpdateInternalListener listener);

    /** One fix, or one error, for the callback. */
    void retrieveLocation(LocConfessor.RetrieveLocationCallback callback);

    void updateLocListenInterval(long interval);

    void updateLocateMode(Config.LocateMode mode);

    void updateListenersInfo(StringBuilder sb);
}
