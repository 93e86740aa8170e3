/*
 * Finds the "Traffic Monitor" entry among the IEnvTool services, opens it, and checks that it
 * starts TrafficMonitorActivity, whose toast switch saves its setting. The Intent recorded by the
 * shadow application is reused to build the activity, so the screen starts the way the tool
 * launched it.
 */
package com.didi.trafficmonitor.env;

import android.app.Application;
import android.content.Intent;
import android.widget.Switch;

import com.didi.sdk.envsetbase.toolbase.IEnvTool;
import com.didi.trafficmonitor.utils.TrafficMonitorSPUtils;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrafficMonitorActivityTest {

    @Test
    public void envToolOpensScreenWhoseSwitchSavesTheToastSetting() {
        Application app = RuntimeEnvironment.getApplication();
        IEnvTool tool = null;
        // The loop keeps the last tool with this name. The null check afterwards fails the test if
        // the service loader provides none.
        for (IEnvTool t : ServiceLoader.load(IEnvTool.class)) {
            if ("Traffic Monitor".equals(t.getName())) {
                tool = t;
            }
        }
        assertNotNull(tool);
        tool.openTool(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TrafficMonitorActivity.class.getName(), started.getComponent().getClassName());

        TrafficMonitorActivity activity = Robolectric.buildActivity(TrafficMonitorActivity.class, started).setup().get();
        Switch toast = activity.findViewById(R.id.switch_btn);
        // With nothing saved yet, the switch starts unchecked and its label offers to turn the
        // toast on.
        assertFalse(toast.isChecked());
        assertEquals("打开Toast", toast.getText().toString());
        // performClick toggles the Switch. The saved preference is read back right after without
        // idling, so the activity writes it through TrafficMonitorSPUtils within the click, and
        // the label flips at the same time.
        toast.performClick();
        assertTrue(TrafficMonitorSPUtils.isToastOpen(app));
        assertEquals("关闭Toast", toast.getText().toString());
    }
}
