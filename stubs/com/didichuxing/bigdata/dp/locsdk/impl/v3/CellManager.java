// Stand-in for the location SDK's cell scanner (a location host): there is no radio here, so no
// cell is ever detected and cell positions are never asked for.
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.Cgi;
import com.didichuxing.bigdata.dp.locsdk.ICellManager;

import java.util.Collections;
import java.util.List;

public final class CellManager implements ICellManager {
    private static final CellManager INSTANCE = new CellManager();

    private CellManager() {
    }

    public static CellManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void requestCgiLocationUpdate() {
    }

    @Override
    public List<Cgi> getDetectedCgiList() {
        return Collections.emptyList();
    }

    @Override
    public void refresh() {
    }

    @Override
    public void refineCellT() {
    }

    @Override
    public boolean cgiNeedUpdate(boolean travelPushMode) {
        return false;
    }

    @Override
    public String getDeviceId() {
        return "";
    }

    @Override
    public void reset() {
    }
}
