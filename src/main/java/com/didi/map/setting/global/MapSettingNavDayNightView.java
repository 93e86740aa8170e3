/*
 * Shows three selectable text options (auto, day and night) for the navigation day/night mode. The
 * constructor inflates their layout and marks the option that matches the stored preference. A
 * click maps the tapped view to mode 0, 1 or 2, saves that mode, moves the selection and tells the
 * night-mode manager whether night display should apply.
 */
package com.didi.map.setting.global;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.map.setting.common.IMapSettingPreferences;
import com.didi.map.setting.common.MapSettingFactory;
import com.didichuxing.nightmode.sdk.NightModeManager;
import com.didichuxing.nightmode.sdk.NightModeState;
import com.quavaro.R;

/**
 * 导航日夜模式设置
 *
 */
public class MapSettingNavDayNightView extends LinearLayout implements View.OnClickListener {

    private IMapSettingPreferences mPreferences;
    private TextView vAuto;
    private TextView vDay;
    private TextView vNight;
    /**
     * Last mode applied by a click. It starts at -1 and init never sets it, so the first click
     * always applies, even when it matches the stored mode.
     */
    private int mMode = -1;

    public MapSettingNavDayNightView(Context context) {
        this(context, null);
    }

    public MapSettingNavDayNightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapSettingNavDayNightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the children to this view, so the findViewById
        // calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.map_setting_nav_day_night_layout, this);
        vAuto = (TextView)findViewById(R.id.map_setting_nav_day_night_mode_auto);
        vDay = (TextView)findViewById(R.id.map_setting_nav_day_night_mode_day);
        vNight = (TextView)findViewById(R.id.map_setting_nav_day_night_mode_night);
        vAuto.setOnClickListener(this);
        vDay.setOnClickListener(this);
        vNight.setOnClickListener(this);
        mPreferences = MapSettingFactory.createMapPreferences(getContext());
        // Stored values are 0 for auto, 1 for day and 2 for night. Any other value leaves all
        // three options unselected.
        int mode = mPreferences.getNavDayNightMode();
        vAuto.setSelected(false);
        vDay.setSelected(false);
        vNight.setSelected(false);
        if (mode == 0) {
            vAuto.setSelected(true);
        } else if (mode == 1) {
            vDay.setSelected(true);
        } else if (mode == 2) {
            vNight.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        AutoTrackHelper.trackViewOnClick(v);
        if (v == vAuto) {
            setDayNightMode(0);
        } else if (v == vDay) {
            setDayNightMode(1);
        } else if (v == vNight) {
            setDayNightMode(2);
        }
    }

    private void setDayNightMode(int mode) {
        // A repeated click on the same option is ignored, so the preferences and the night-mode
        // manager are not updated again.
        if (mMode == mode) {
            return;
        }
        mMode = mode;
        mPreferences.setNavDayNightMode(mode);
        vAuto.setSelected(false);
        vDay.setSelected(false);
        vNight.setSelected(false);
        boolean isNightCar = false;
        if (mode == 0) { // auto
            vAuto.setSelected(true);
            // If the night-mode manager throws, the error is swallowed and isNightCar stays false,
            // which is treated as day.
            try {
                // 自动模式：跟随当前日夜状态
                isNightCar = (NightModeState.DAY != NightModeManager.getInstance(getContext()).getNightModeState());
            } catch (Throwable e) {
            }
        } else if (mode == 1) { // day
            vDay.setSelected(true);
        } else if (mode == 2) { // night
            vNight.setSelected(true);
            isNightCar = true;
        }
        // 日夜模式更改
        try {
            // Day mode arrives here with false. Auto mode passes true whenever the current state
            // is not DAY.
            NightModeManager.getInstance(getContext()).onOrderStageChanged(isNightCar);
        } catch (Throwable e) {
        }

    }
}
