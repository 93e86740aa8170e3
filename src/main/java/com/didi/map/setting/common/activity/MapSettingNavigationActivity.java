/*
 * An activity that shows the label of the saved navigation app, read from MapSettingSP, in a text
 * view. Clicking the row opens MapSettingSelectedActivity so the user can change that choice.
 */
package com.didi.map.setting.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.map.setting.common.MapSettingBaseActivity;
import com.didi.map.setting.common.MapSettingSP;
import com.didi.map.setting.common.delegate.INavigationActivityDelegate;
import com.didi.sdk.apm.SystemUtils;

public class MapSettingNavigationActivity extends MapSettingBaseActivity {
    private INavigationActivityDelegate mActivityDelegate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before the base class onCreate, as in the other setting activities.
        SystemUtils.hookOnlyFullscreenOpaque(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * The view must be a TextView, or the cast throws ClassCastException.
     */
    public void dealSelectedView(View view) {
        ((TextView) view).setText(MapSettingSP.getInstance(this).getNavSelectedLabel());
    }

    public void dealSelectedItemView(View view) {
        // Each click records a tracking event and then starts the selection screen, with no result
        // expected back.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AutoTrackHelper.trackViewOnClick(v);

                MapSettingSelectedActivity.startSettingSelectedActivity(MapSettingNavigationActivity.this);
            }
        });

    }
}
