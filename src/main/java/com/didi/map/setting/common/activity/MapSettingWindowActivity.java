/*
 * A popup-style screen for choosing a navigation app for one request, described by a
 * MapSettingNavInfo passed in the starting intent. When a row is picked, it broadcasts the choice
 * locally with the original MapSettingNavInfo and the chosen package, then closes. It also closes
 * when a local broadcast with BROAD_CAST_TAG arrives. While open it keeps MapSettingSP's
 * window-show flag true, setting it in onCreate and clearing it in onBackPressed and onDestroy.
 */
package com.didi.map.setting.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.map.setting.common.MapSettingAppInfo;
import com.didi.map.setting.common.MapSettingBaseActivity;
import com.didi.map.setting.common.MapSettingNavInfo;
import com.didi.map.setting.common.MapSettingSP;
import com.didi.map.setting.common.delegate.IWindowActivityDelegate;
import com.didi.map.setting.common.model.MapSettingModel;
import com.didi.sdk.apm.SystemUtils;

/**
 * 弹出窗样式的导航选择界面
 */
public class MapSettingWindowActivity extends MapSettingBaseActivity {
    private IWindowActivityDelegate mActivityDelegate;
    private MapSettingNavInfo mNavInfo;
    private static final String SETTING_NAV_SELECTED_KEY="nav_selected_key";
    /**
     * The same key as the private extra name, exposed so broadcast receivers can read the
     * MapSettingNavInfo back out.
     */
    public static final String SETTING_WINDOW_NAV_KEY =SETTING_NAV_SELECTED_KEY;
    /** Package name of the app picked in the window, sent with every choice. */
    public static final String SETTING_WINDOW_NAV_PKG_KEY="nav_selected_pkg";
    /**
     * The broadcast action used when isOutNav is false; the next constant is used when it is true.
     * getWindowIntent picks between them.
     */
    public static final String BROAD_WINDOW_NAV_TAG="android.intent.action.SettingWindowNavReceiver";
    public static final String BROAD_WINDOW_OUT_NAV_TAG="android.intent.action.SettingWindowOutNavReceiver";

    public static final String BROAD_CAST_TAG="android.intent.action.SettingWindowFinishBroadcastReceiver";

    public static void startMapSettingWindowActivity(FragmentActivity activity, MapSettingNavInfo info){
        // Any exception while starting the activity is caught and ignored, so the caller returns
        // normally either way.
        try{
            Intent intent=new Intent(activity,MapSettingWindowActivity.class);
            intent.putExtra(SETTING_NAV_SELECTED_KEY,info);
            activity.startActivity(intent);

        }catch (Exception e){

        }

    }
    /**
     * Registered in onCreate and unregistered in onDestroy, and it finishes the window only for
     * the BROAD_CAST_TAG action.
     */
    private BroadcastReceiver finishReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent!=null&&intent.getAction().equalsIgnoreCase(BROAD_CAST_TAG)){
                finish();
            }

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        SystemUtils.hookOnlyFullscreenOpaque(this);
        super.onCreate(savedInstanceState);
        mActivityDelegate=mDelegate.createWindowActivity(this);
        if (mActivityDelegate==null){
            finish();
            return;
        }
        if (getIntent()!=null){
           // A missing MapSettingNavInfo extra finishes the window before the receiver is
           // registered and before the show flag is set.
           mNavInfo=getIntent().getParcelableExtra(SETTING_NAV_SELECTED_KEY);
            if (mNavInfo==null){
                finish();
                return;
            }
        }
        mActivityDelegate.onCreate(savedInstanceState,new MapSettingModel(this),mNavInfo);
        // The receiver is registered with LocalBroadcastManager, so only broadcasts sent through
        // it in this process reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,new IntentFilter(BROAD_CAST_TAG));
        // Marks the window as shown, and the flag stays true until back is pressed or the activity
        // is destroyed.
        MapSettingSP.getInstance(this).setWindowShow(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the delegate refresh the list on every resume.
        mActivityDelegate.updateListView();
    }

    private Intent getWindowIntent(){
        // Reads mNavInfo, which onCreate has checked for null before any list handler can fire.
        return new Intent(mNavInfo.isOutNav ?BROAD_WINDOW_OUT_NAV_TAG : BROAD_WINDOW_NAV_TAG);
    }

    public void dealCheckBox(View view){
        if (view==null){
            return;
        }
        ((CheckBox)view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                AutoTrackHelper.trackViewOnClick(buttonView, isChecked);

                ((CheckBox)view).setChecked(isChecked);
                // The remember choice lives only in the delegate until a row is picked, and is
                // then read by dealListView.
                mActivityDelegate.setNeedRemember(isChecked);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Clears the flag before the base class handles back, and onDestroy clears it again.
        MapSettingSP.getInstance(this).setWindowShow(false);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        MapSettingSP.getInstance(this).setWindowShow(false);
    }

    public void dealListView(View view){
        ((RadioGroup)view).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                AutoTrackHelper.trackViewOnClick(group, checkedId);

                MapSettingAppInfo info=mActivityDelegate.getMapSettingInfo(checkedId);
                if (info==null){
                    return;
                }
                // The remember flag and the selected path are written only when remembering is on.
                // Otherwise the choice is broadcast without changing stored settings.
                if (mActivityDelegate.isNeedRemember()){
                    MapSettingSP.getInstance(MapSettingWindowActivity.this).setNavRemember(mActivityDelegate.isNeedRemember());
                    MapSettingSP.getInstance(MapSettingWindowActivity.this).setNavSelectedPath(info.pkgName,info.appLabel);
                }
                Intent intent=getWindowIntent();
                // Sends back the same MapSettingNavInfo the window was opened with, and the chosen
                // app's package. The chosen app goes to MapSettingSP only when remembered.
                intent.putExtra(SETTING_NAV_SELECTED_KEY,mNavInfo);
                intent.putExtra(SETTING_WINDOW_NAV_PKG_KEY,info.pkgName);
                LocalBroadcastManager.getInstance(MapSettingWindowActivity.this).sendBroadcast(intent);
                // Finishing after the broadcast leads to onDestroy, which unregisters the receiver
                // and clears the show flag.
                finish();
            }
        });
    }
}
