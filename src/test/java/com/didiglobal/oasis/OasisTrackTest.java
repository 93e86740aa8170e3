package com.didiglobal.oasis;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.OrderServingUtil;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.trackupload.sdk.TrackClient;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didiglobal.oasis.common.track.VasTrackingClient;
import com.didiglobal.oasis.travel.base.pb.CollectSvrCoordinateReq;
import com.didiglobal.vamos.template.onservice.DriverOnServiceTemplateFragment;
import com.quavaro.R;
import com.squareup.wire.Wire;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** Track upload: the driver's trip page starts tracking; each position fix uploads the trip's order. */
@RunWith(RobolectricTestRunner.class)
public class OasisTrackTest {

    @Test
    public void driverOnTripUploadsEachFixWithTheTripsOrder() throws Exception {
        DIDILocationManager locations = DIDILocationManager.getInstance(RuntimeEnvironment.getApplication());
        locations.setLocation(new DIDILocation(19.43, -99.13));
        MainActivityImpl activity = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The Vamos tab's template page sets up the track SDK.
        View tab = find(activity.findViewById(R.id.title_bar_enter_container), "Vamos");
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        OasisOrderFlowTest flow = new OasisOrderFlowTest();
        String oid = flow.newOrder();
        OrderServingUtil.getInstance().processTrip2Pages(activity, flow.accept(oid));
        OasisOrderFlowTest.await(() -> {
            List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
            return pages.get(pages.size() - 1) instanceof DriverOnServiceTemplateFragment;
        });

        Field field = VasTrackingClient.class.getDeclaredField("trackClient");
        field.setAccessible(true);
        TrackClient client = (TrackClient) field.get(VasTrackingClient.getInstance(1));
        locations.setLocation(new DIDILocation(19.44, -99.13));
        // The upload clock runs on the track SDK's own thread.
        OasisOrderFlowTest.await(() -> client.getLastCustomData() != null && client.getLastUploadedLocation().lat == 19.44);
        CollectSvrCoordinateReq sent = new Wire().parseFrom(client.getLastCustomData(), CollectSvrCoordinateReq.class);
        double lat = client.getLastUploadedLocation().lat;
        VasTrackingClient.getInstance(1).stopTracking();
        DrvOrderCache.getInstance().setCurrentTrip(null);

        assertEquals(19.44, lat, 1e-9);
        assertEquals(oid, sent.order_id);
        assertEquals(1, (int) sent.order_status); // accepted, driver on the way
        assertEquals(1, (int) sent.role); // the driver's upload
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
