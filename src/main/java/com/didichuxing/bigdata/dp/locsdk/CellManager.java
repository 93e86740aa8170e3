/*
 * Exposes one process-wide cell manager that forwards every ICellManager call to the v3
 * CellManager. init must run first, because it stores the v3 instance in mImpl and then
 * initializes it with the context. Every other method reads mImpl through a synchronized getter
 * and calls it with no null check, so calling them before init throws NullPointerException.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

import java.util.List;

public class CellManager implements ICellManager {

    /**
     * Holder idiom: the JVM creates INSTANCE lazily and only once, on the first getInstance call,
     * without explicit locking.
     */
    private static class SingletonHolder {
        private static final CellManager INSTANCE = new CellManager();
    }

    private CellManager() {
    }

    public static CellManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ICellManager mImpl = null;

    private synchronized void initDefaultImpl(Context context) {
        mImpl = com.didichuxing.bigdata.dp.locsdk.impl.v3.CellManager.getInstance();
    }

    private synchronized ICellManager getDefaultImpl() {
        return mImpl;
    }

    @Override
    public void init(Context context) {
        initDefaultImpl(context);
        getDefaultImpl().init(context);
    }

    @Override
    public void destroy() {
        getDefaultImpl().destroy();
    }

    @Override
    public boolean cgiNeedUpdate(boolean forceRequest) {
        return getDefaultImpl().cgiNeedUpdate(forceRequest);
    }

    @Override
    public void requestCgiLocationUpdate() {
        getDefaultImpl().requestCgiLocationUpdate();
    }

    @Override
    public void refresh() {
        getDefaultImpl().refresh();
    }

    @Override
    public void reset() {
        getDefaultImpl().reset();
    }

    @Override
    public void refineCellT() {
        getDefaultImpl().refineCellT();
    }


    @Override
    public List<Cgi> getDetectedCgiList() {
        return getDefaultImpl().getDetectedCgiList();
    }

    @Override
    public String getDeviceId() {
        return getDefaultImpl().getDeviceId();
    }

}
