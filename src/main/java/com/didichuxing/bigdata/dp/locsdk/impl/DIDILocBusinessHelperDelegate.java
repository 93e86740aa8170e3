/*
 * Process-wide facade over the v3 location business helper that tolerates use before
 * initialization. init stores the DIDILocBusinessHelperImpl instance in mImpl and initializes it.
 * Each other method fetches mImpl through a synchronized getter and, while it is still null, falls
 * back to a neutral result: nothing for destroy, a new empty list for the list queries, and null
 * for the cell-info and newest-location queries. destroy does not clear mImpl, so later calls keep
 * forwarding to the same implementation.
 */
package com.didichuxing.bigdata.dp.locsdk.impl;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.IDIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.once.LocDataDef;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocBusinessHelperImpl;

import java.util.ArrayList;
import java.util.List;

public class DIDILocBusinessHelperDelegate implements IDIDILocBusinessHelper {

    private static class SingletonHolder {
        private static final DIDILocBusinessHelperDelegate INSTANCE = new DIDILocBusinessHelperDelegate();
    }

    private DIDILocBusinessHelperDelegate() {
    }

    public static DIDILocBusinessHelperDelegate getInstance() {
        return DIDILocBusinessHelperDelegate.SingletonHolder.INSTANCE;
    }

    /**
     * Written only by initDefaultImpl. Both accessors synchronize on this instance, so a value set
     * by init on one thread is visible to callers on other threads.
     */
    private IDIDILocBusinessHelper mImpl = null;

    private synchronized void initDefaultImpl(Context context) {
        mImpl = DIDILocBusinessHelperImpl.getInstance();
    }

    private synchronized IDIDILocBusinessHelper getDefaultImpl() {
        return mImpl;
    }

    @Override
    public void init(Context context) {
        initDefaultImpl(context);
        // Reading into a local once means the null check and the call below use the same
        // reference.
        IDIDILocBusinessHelper impl = getDefaultImpl();
        if (impl != null) {
            impl.init(context);
        }
    }

    @Override
    public void destroy() {
        IDIDILocBusinessHelper impl = getDefaultImpl();
        if (impl != null) {
            impl.destroy();
        }
    }

    @Override
    public List<DIDILocation> getRecentGPSLocations(int limit) {
        IDIDILocBusinessHelper impl = getDefaultImpl();
        if (impl != null) {
            return impl.getRecentGPSLocations(limit);
        }
        // A fresh mutable list is returned rather than null, so callers can iterate without
        // checking; the other list methods do the same.
        return new ArrayList<DIDILocation>();
    }

    @Override
    public List<DIDILocation> getRecentLocations(int limit) {
        IDIDILocBusinessHelper impl = getDefaultImpl();
        if (impl != null) {
            return impl.getRecentLocations(limit);
        }
        return new ArrayList<DIDILocation>();
    }

    @Override
    @Deprecated
    public List<DIDILocation> getRecentEffectiveLocations(int limit) {
        IDIDILocBusinessHelper impl = getDefaultImpl();
        if (impl != null) {
            return impl.getRecentEffectiveLocations(limit);
        }
        return new ArrayList<DIDILocation>();
    }

    @Override
    public List<LocDataDef.LocWifiInfo> getCurrentWifiList() {
        IDIDILocBusinessHelper impl = getDefaultImpl();
        if (impl != null) {
            return impl.getCurrentWifiList();
        }
        return new ArrayList<LocDataDef.LocWifiInfo>();
    }

    @Override
    public LocDataDef.LocCellInfo getCurrentCellInfo() {
        IDIDILocBusinessHelper impl = getDefaultImpl();
        if (impl != null) {
            return impl.getCurrentCellInfo();
        }
        return null;
    }

    @Override
    public DIDILocation getNewestGeneratedLoc(int minimumSeconds) {
        IDIDILocBusinessHelper impl = getDefaultImpl();
        if (impl != null) {
            return impl.getNewestGeneratedLoc(minimumSeconds);
        }
        return null;
    }
}
