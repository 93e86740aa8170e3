/*
 * Covers three background pieces. The wear listener service opens the main screen for one message
 * path only. The splash controller posts the last known location to an outbox handler.
 * PackageUtils finds a competitor app among launcher activities. Each test fakes its input through
 * Robolectric shadows of the location manager, the package manager and the application, and reads
 * the result from those shadows or from a handler.
 */
package com.quavaro.v2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.wearable.MessageEvent;
import com.quavaro.v2.controller.splash.SplashController;
import com.quavaro.v2.util.PackageUtils;
import com.quavaro.v2.view.activity.UserMainActivity;
import com.quavaro.wear.WearListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LegacyBackgroundJobsTest {

    /**
     * Builds a MessageEvent with the given path, an empty payload and a fixed source node.
     */
    private static MessageEvent message(final String path) {
        return new MessageEvent() {
            public String getPath() { return path; }
            public byte[] getData() { return new byte[0]; }
            public String getSourceNodeId() { return "watch"; }
        };
    }

    @Test
    public void onlyTheAppsWatchMessageOpensTheMainScreen() {
        WearListener listener = Robolectric.buildService(WearListener.class).create().get();
        listener.onMessageReceived(message("/other"));
        // A message on any other path starts nothing, so the started-activity queue stays empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        listener.onMessageReceived(message("/taxis99"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserMainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void splashStateReportsTheLastKnownLocation() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-23.55);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The GPS provider is enabled and given a last known fix at latitude -23.55, which the
        // reply must carry.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        final Message[] reply = new Message[1];
        SplashController controller = new SplashController();
        controller.addOutboxHandler(new Handler(Looper.getMainLooper(), msg -> {
            // Message.obtain copies the message, because Android recycles the original once the
            // handler returns.
            reply[0] = Message.obtain(msg);
            return true;
        }));
        controller.execute(102);
        // Polls up to 100 times, 20 ms apart (about 2 s), idling the main looper each time so the
        // handler can receive the reply posted from the controller's work.
        for (int i = 0; i < 100 && reply[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(202, reply[0].what);
        assertEquals(-23.55, ((Location) reply[0].obj).getLatitude(), 1e-9);
        // dispose is called only after the reply has been checked.
        controller.dispose();
    }

    @Test
    public void installedCompetitorsAreFoundByPackageName() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "br.com.easytaxi";
        info.activityInfo.name = "Main";
        Intent launcher = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        // The shadow package manager returns this activity for the MAIN/LAUNCHER query, and
        // getCompetitors must map its package name to the single display name expected.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
        assertEquals(java.util.Collections.singletonList("EasyTaxi"), PackageUtils.getCompetitors());
    }
}
