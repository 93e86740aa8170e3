/*
 * A full-screen setting where the user picks a navigation app and toggles whether that choice is
 * remembered, with both values stored in MapSettingSP. The base class supplies mDelegate, which
 * creates the screen's delegate. That delegate builds the list and maps radio ids to app info. The
 * click handlers on the toggle view and the radio group write straight to MapSettingSP and ask the
 * delegate to redraw the list.
 */
package com.didi.map.setting.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.map.setting.common.MapSettingAppInfo;
import com.didi.map.setting.common.MapSettingBaseActivity;
import com.didi.map.setting.common.MapSettingSP;
import com.didi.map.setting.common.delegate.ISelectActivityDelegate;
import com.didi.map.setting.common.model.MapSettingModel;
import com.didi.sdk.apm.SystemUtils;

/**
 * 导航方式选择界面跳转
 */
public class MapSettingSelectedActivity extends MapSettingBaseActivity {
    private ISelectActivityDelegate mActivityDelegate;

    /**
     * Uses an explicit intent with no extras, so the screen reads all its state from MapSettingSP.
     */
    public static void startSettingSelectedActivity(FragmentActivity act){
        Intent intent=new Intent(act,MapSettingSelectedActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        SystemUtils.hookOnlyFullscreenOpaque(this);
        super.onCreate(savedInstanceState);
        mActivityDelegate=mDelegate.createSelectActivity(this);
        // With no delegate there is nothing to draw, so the activity finishes before handing any
        // model over.
        if (mActivityDelegate==null){
            finish();
            return;
        }
        mActivityDelegate.onCreate(savedInstanceState,new MapSettingModel(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the list on every resume from the stored remember flag, so changes made while
        // away show up.
        mActivityDelegate.updateListView(MapSettingSP.getInstance(this).getNavRemember());
    }

    public void dealOpenImage(View view){
        view.setSelected(MapSettingSP.getInstance(this).getNavRemember());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AutoTrackHelper.trackViewOnClick(v);

                // Flips the selected state first and then reads it back, so the stored flag and
                // the list update both use the new value.
                v.setSelected(!v.isSelected());
                boolean isSelected=v.isSelected();
                MapSettingSP.getInstance(MapSettingSelectedActivity.this).setNavRemember(isSelected);
                mActivityDelegate.updateListView(isSelected);
            }
        });
    }

    public void dealListView(View view){
        ((RadioGroup)view).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                AutoTrackHelper.trackViewOnClick(group, checkedId);

                SystemUtils.log(Log.INFO,"onCheckedChanged","----------"+checkedId,null,"android.util.Log",59);
                // The checked id is resolved to app info by the delegate, and ids it cannot
                // resolve are ignored without storing anything.
                MapSettingAppInfo info=mActivityDelegate.getMapSettingInfo(checkedId);
                if (info==null){
                    return;
                }
                // Both the package name and the label are saved together as the selected path.
                MapSettingSP.getInstance(MapSettingSelectedActivity.this).setNavSelectedPath(info.pkgName,info.appLabel);
            }
        });
    }
}
