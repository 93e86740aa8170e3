/*
 * Holds the current sync mode for data providers and notifies one listener when it changes. The
 * starting mode comes from Config.DataSource: MOCK when it is 0, HTTP otherwise. switchTo records
 * the change time and fires the listener only for a different non-null mode.
 * checkGoogleRideshareEnable moves to GOOGLE when a response pack suggests it and enough time has
 * passed.
 */
package com.didi.map.global.sctx.server;

import com.didi.map.global.sctx.model.OrderRouteEngineResPack;
import com.didi.map.google.config.Config;

/**
 * 数据提供器切换配置中心，负责统一管理数据提供器的切换
 */
class SctxDataProviderController {
    private ISctxDataProvider.SyncMode mSyncMode;
    /**
     * Stays 0 until the first switch, so the first suggestion always passes the interval check.
     */
    private long preModeChangeTime = 0;
    private static final long MODE_SWITCH_INTERVAL = 6000;
    interface DataProviderChangeListener{
        void onChange();
    }
    private DataProviderChangeListener mChangeListener;

    public SctxDataProviderController() {
        if (Config.DataSource == 0) {
            //默认模拟数据
            mSyncMode = ISctxDataProvider.SyncMode.MOCK;
        } else {
            //默认线上数据
            mSyncMode = ISctxDataProvider.SyncMode.HTTP;
        }
    }

    public void setDataProviderChangeListener(DataProviderChangeListener listener) {
        mChangeListener = listener;
    }

    public void switchTo(ISctxDataProvider.SyncMode mode) {
        if (mode != null && mode != mSyncMode) {
            mSyncMode = mode;
            onModeChange();
        }
    }

    private void onModeChange() {
        preModeChangeTime = System.currentTimeMillis();
        if (mChangeListener != null) {
            mChangeListener.onChange();
        }
    }

    public boolean isOraSyncMode() {
        return mSyncMode == ISctxDataProvider.SyncMode.HTTP;
    }

    public ISctxDataProvider.SyncMode getCurrentSyncMode() {
        return mSyncMode;
    }

    public boolean checkGoogleRideshareEnable(OrderRouteEngineResPack resPack) {
        if (resPack == null) {
            return false;
        }
        // Example: with the last change at t=10000, a suggestion at t=14000 gives 4000 < 6000 and
        // returns false, while one at t=16000 switches. If the mode is already GOOGLE, switchTo
        // does nothing but this still returns true.
        if(resPack.suggestOpenJourney && (System.currentTimeMillis() - preModeChangeTime) >= MODE_SWITCH_INTERVAL){
            switchTo(ISctxDataProvider.SyncMode.GOOGLE);
            return true;
        }
        return false;
    }
}
