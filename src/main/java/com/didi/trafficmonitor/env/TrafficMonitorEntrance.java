/*
 * Registered as an IEnvTool service provider so environment tooling can find it through SPI. It
 * lists itself under OTHERTOOLS as "Traffic Monitor" and opens TrafficMonitorActivity.
 */
package com.didi.trafficmonitor.env;

import android.content.Context;
import android.content.Intent;

import com.didi.sdk.envsetbase.toolbase.EnvGroup;
import com.didi.sdk.envsetbase.toolbase.IEnvTool;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(IEnvTool.class)
public class TrafficMonitorEntrance extends IEnvTool {

    @Override
    public EnvGroup getGroup() {
        return EnvGroup.OTHERTOOLS;
    }

    @Override
    public void openTool(Context context) {
        Intent intent = new Intent(context, TrafficMonitorActivity.class);
        // NEW_TASK lets startActivity work when the given context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public String getName() {
        return "Traffic Monitor";
    }
}
