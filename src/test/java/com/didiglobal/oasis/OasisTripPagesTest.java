/*
 * Opens trip pages on the home activity from openVamosHome and checks the work each one hands on.
 * The driver's on-service page should send location fixes with the trip's order through the track
 * client. The timeout page's order-again button should copy the old order's route into the confirm
 * form. A help question on a cancelled trip should open the help web page with the order and trip
 * ids. Each test waits on the top fragment or on view text through OasisOrderFlowTest.await, and
 * clears what it set in shared instances before asserting.
 */
package com.didiglobal.oasis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.didi.app.router.PageRouter;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.OrderServingUtil;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.sdk.webview.WebViewModel;
import com.didi.trackupload.sdk.TrackClient;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.common.router.VasPaxNavUtil;
import com.didiglobal.oasis.common.track.VasTrackingClient;
import com.didiglobal.oasis.common.webpage.OasWebActivity;
import com.didiglobal.oasis.travel.core.model.response.PsngerOrderDetailModel;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.google.gson.Gson;
import com.didiglobal.oasis.travel.base.pb.CollectSvrCoordinateReq;
import com.didiglobal.vamos.template.confirm.PaxConfirmTemplateFragment;
import com.didiglobal.vamos.template.onservice.DriverOnServiceTemplateFragment;
import com.didiglobal.vamos.template.triptimeout.PaxTripTimeoutTemplateFragment;
import com.quavaro.R;
import com.squareup.wire.Wire;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.didi.component.Views.findText;
import static com.didiglobal.vamos.VamosHomeTest.cancelledOrder;
import static com.didiglobal.vamos.VamosHomeTest.openVamosHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Oasis jobs joined from the vamos trip pages: track upload and re-creating a timed-out order. */
@RunWith(RobolectricTestRunner.class)
public class OasisTripPagesTest {


    /**
     * The last fragment in the manager's list is taken as the visible page; an empty list makes
     * get(-1) throw.
     */
    private static Fragment top(MainActivityImpl activity) {
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        return pages.get(pages.size() - 1);
    }

    @Test
    public void driverOnTripUploadsEachFixWithTheTripsOrder() throws Exception {
        MainActivityImpl activity = openVamosHome();
        DIDILocationManager locations = DIDILocationManager.getInstance(activity);
        OasisOrderFlowTest flow = new OasisOrderFlowTest();
        String oid = flow.newOrder();
        // The trip id returned by accept is routed to its pages. The wait covers both the
        // on-service fragment and the cache's current order matching this oid.
        OrderServingUtil.getInstance().processTrip2Pages(activity, flow.accept(oid));
        OasisOrderFlowTest.await(() -> top(activity) instanceof DriverOnServiceTemplateFragment
                && DrvOrderCache.getInstance().getCurrentOrder() != null && oid.equals(DrvOrderCache.getInstance().getCurrentOrder().getOrderId()));

        // The track client is a private field of the instance for 1, read by reflection so the
        // test can see what it last uploaded.
        Field field = VasTrackingClient.class.getDeclaredField("trackClient");
        field.setAccessible(true);
        TrackClient client = (TrackClient) field.get(VasTrackingClient.getInstance(1));
        // Setting this location is expected to produce an upload carrying these coordinates.
        locations.setLocation(new DIDILocation(19.44, -99.13));
        // The upload clock runs on the track SDK's own thread.
        OasisOrderFlowTest.await(() -> client.getLastCustomData() != null && client.getLastUploadedLocation().lat == 19.44);
        // The custom data is a protobuf-encoded CollectSvrCoordinateReq, parsed back with Wire to
        // check its order fields.
        CollectSvrCoordinateReq sent = new Wire().parseFrom(client.getLastCustomData(), CollectSvrCoordinateReq.class);
        double lat = client.getLastUploadedLocation().lat;
        // Tracking is stopped and the driver trip cleared before asserting, so a failure does not
        // leave uploads running for later tests.
        VasTrackingClient.getInstance(1).stopTracking();
        DrvOrderCache.getInstance().setCurrentTrip(null);

        // Compared with a 1e-9 tolerance because the latitude is a double.
        assertEquals(19.44, lat, 1e-9);
        assertEquals(oid, sent.order_id);
        assertEquals(1, (int) sent.order_status); // accepted, driver on the way
        assertEquals(1, (int) sent.role); // the driver's upload
    }

    @Test
    public void timedOutOrderIsOrderedAgainWithItsRoute() {
        MainActivityImpl activity = openVamosHome();
        String oid = new OasisOrderFlowTest().newOrder(); // from Home to Work, nobody takes it
        Bundle bundle = new Bundle();
        bundle.putInt("role", 0);
        bundle.putString("bundle_extra_order_id", oid);
        // role 0 and the order id in the bundle say which order the forwarded page shows; that
        // page is expected to be the timeout template.
        PageRouter.getInstance().forward(10202, bundle, null);
        // The timeout page shows the order once its detail is in.
        OasisOrderFlowTest.await(() -> top(activity) instanceof PaxTripTimeoutTemplateFragment
                && top(activity).getView() != null && findText(top(activity).getView(), "Work") != null);
        // Clicking order-again is expected to fill the confirm form and open the confirm page; one
        // second of looper time lets the transition run.
        top(activity).getView().findViewById(R.id.tv_order_again_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        FormStore form = FormStore.getInstance();
        // Both values are joined into one string before clear() empties the shared form.
        String again = form.getEndAddress().getDisplayName() + " " + form.getLastOid();
        form.clear();

        // The top fragment's toString is the failure message, naming whichever page is shown
        // instead.
        assertTrue(String.valueOf(top(activity)), top(activity) instanceof PaxConfirmTemplateFragment);
        // Work is the destination newOrder gives every order, and the form must keep the old oid.
        assertEquals("Work " + oid, again);
    }

    @Test
    public void helpQuestionOfACancelledTripOpensTheHelpPageForTheOrder() {
        MainActivityImpl activity = openVamosHome();
        // A rider's order in the stub server's book, cancelled.
        String oid = cancelledOrder();
        // The detail is built from inline JSON rather than fetched; its oid and trip id t7 are
        // what the help URL is checked against below.
        VasPaxNavUtil.getInstance().dispatchOrderDetail(activity, new Gson().fromJson("{\"order_info\":{\"order_id\":\"" + oid + "\",\"status\":11},"
                + "\"trip_info\":{\"trip_id\":\"t7\"}}", PsngerOrderDetailModel.class));
        // Three seconds of looper time let the page render its help questions.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        View question = findText(activity.getWindow().getDecorView(), "Was I charged?");
        // The text view may not be clickable itself, so the walk goes up through its parents until
        // one has a click listener; some ancestor must have one.
        while (!question.hasOnClickListeners()) {
            question = (View) question.getParent();
        }
        question.performClick();
        // The helper's order is cleared before asserting so it does not carry into other tests.
        PsngerOrderHelper.setOrder(null);
        Intent help = shadowOf(activity).getNextStartedActivity();

        assertEquals(OasWebActivity.class.getName(), help.getComponent().getClassName());
        String url = ((WebViewModel) help.getSerializableExtra(OasWebActivity.EXTRA_WEB_VIEW_MODEL)).url;
        // The URL is its own failure message; it must start with the help base and carry both oid
        // and tripId=t7.
        assertTrue(url, url.startsWith("https://help.example/q1?") && url.contains("oid=" + oid) && url.contains("tripId=t7"));
    }

}
