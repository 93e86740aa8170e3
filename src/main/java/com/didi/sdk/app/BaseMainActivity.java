package com.didi.sdk.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Process;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.didi.sdk.misconfig.model.CarGrop;
import com.didi.sdk.sidebar.fragment.HomeNavDrawerFragment;
import com.didi.sdk.view.NetWorkTitleBar;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the home screen: start-up services (push, network check, update check), tab analytics
 * and the hooks that the map and the businesses call on the home screen.
 */
public abstract class BaseMainActivity extends AppCompatActivity {

    /** Entrance page of a business group; the group type is the host. */
    protected static final String ENTRANCE_URI = "OneTravel://%s/entrance";

    /** Set when the user exits from home, so the process ends with the activity. */
    protected boolean killApp;

    /** Whether the top tabs have been reported since the last refresh. */
    protected boolean mIsReportTabShow;

    /** Push is a host service with no client in this build. */
    protected void initPush() {
    }

    /** Each change of the network refreshes the title bar's network banner, as a resume does. */
    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetWorkTitleBar bar = findViewById(R.id.networkTitleBar);
            bar.refreshOnResume();
        }
    };

    /** The banner follows the network for as long as the home lives (until onDestroy). */
    protected void initNetDetect() {
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(netReceiver);
    }

    protected void startAppUpdateCheck() {
    }

    protected void addLaunchingSliceTimeStatistics() {
    }

    protected void tryHandleDynamicLinkAgain() {
    }

    protected void tryHandleAd() {
    }

    protected void killAppOnDestory() {
        if (killApp) {
            Process.killProcess(Process.myPid());
        }
    }

    protected void reportTabShow(int result) {
        if (mIsReportTabShow) {
            return;
        }
        mIsReportTabShow = true;
        Map<String, Object> params = new HashMap<>();
        params.put("result", result);
        OmegaSDK.trackEvent("gp_home_tab_sw", params);
    }

    protected void reportClick(CarGrop lastCarGroup, CarGrop selectedCarGroup, int isNewVersion, Map<String, Object> extra) {
        Map<String, Object> params = new HashMap<>();
        if (extra != null) {
            params.putAll(extra);
        }
        params.put("from_group", lastCarGroup == null ? null : lastCarGroup.getGroupType());
        params.put("to_group", selectedCarGroup == null ? null : selectedCarGroup.getGroupType());
        params.put("is_new", isNewVersion);
        OmegaSDK.trackEvent("gp_home_tab_ck", params);
    }

    protected void trackFragmentError(Exception e) {
        Map<String, Object> params = new HashMap<>();
        params.put("error", String.valueOf(e));
        OmegaSDK.trackEvent("gp_home_fragment_error", params);
    }

    /** Called by the home map once it is ready. */
    public void mapCallBack() {
    }

    public void preLeaveHome() {
    }

    public abstract Fragment getTitleBarFragment();

    public abstract HomeNavDrawerFragment getDrawerFragment();

    public void onEntranceVisible(boolean show) {
    }

    public void onMapLowMemory() {
    }
}
