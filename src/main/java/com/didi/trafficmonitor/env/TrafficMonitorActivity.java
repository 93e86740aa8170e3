/*
 * A debug screen with one switch that shows and sets the stored toast preference through
 * TrafficMonitorSPUtils. The switch label changes with the switch state.
 */
package com.didi.trafficmonitor.env;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.sdk.apm.SystemUtils;
import com.didi.trafficmonitor.utils.TrafficMonitorSPUtils;
import com.quavaro.R;

public class TrafficMonitorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so it acts on the activity before the base setup runs.
        SystemUtils.hookOnlyFullscreenOpaque(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_activity_traffic_monitor);

        final Switch toastSwitch = (Switch) findViewById(R.id.switch_btn);

        boolean toastOpen = TrafficMonitorSPUtils.isToastOpen(getApplicationContext());
        // The stored value is applied before the listener is attached, so restoring it neither
        // writes it back nor records a click.
        toastSwitch.setChecked(toastOpen);
        showText(toastSwitch, toastSwitch.isChecked());

        toastSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The tracking call runs before the preference is saved.
                AutoTrackHelper.trackViewOnClick(buttonView, isChecked);

                TrafficMonitorSPUtils.setToastStatus(getApplicationContext(), isChecked);
                showText(toastSwitch, isChecked);
            }
        });
    }

    private void showText(Switch switchBtn, boolean isChecked) {
        // The label names the action the switch will take next: when checked it reads close,
        // otherwise open.
        switchBtn.setText(isChecked ? "关闭Toast" : "打开Toast");
    }
}
