/*
 * Feeds push payloads through the push manager's dispatch, as the long connection would deliver
 * them, and checks the in-app result of each rec_type. The expected results are a banner popup,
 * nothing, a page route, a timeout callback, a dialog with buttons, or a route event for the
 * served trip. Before each test a focused home activity is built, and the oasis push component is
 * registered, initialised and started in that order. push() wraps a JSON string in a CommonMsgReq
 * protobuf, while the notification tap goes straight to the FCM dispatcher.
 */
package com.didiglobal.oasis;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.sdk.app.MainActivityImpl;
import com.didi.oasis.orderflow.OrderServingUtil;
import com.didi.sdk.messagecenter.pb.CommonMsgReq;
import com.didi.sdk.push.fcm.FcmPushDispatcher;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.messagecenter.pb.PushMessageType;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;
import com.didiglobal.oasis.common.push.VasPushComponent;
import com.didiglobal.oasis.common.router.VasPaxNavUtil;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.orderflow.model.DrvTripStatusModel;
import com.didiglobal.oasis.travel.common.push.VasOrderPushManager;
import com.didiglobal.oasis.travel.psnger.PsngerTravelSDK;
import com.didiglobal.oasis.travel.psnger.core.listener.DefaultPsngerCoreCallback;
import com.didiglobal.oasis.travel.psnger.core.order.PsngerOrderService;
import com.didiglobal.oasis.travel.psnger.store.PassengerOrderStore;
import com.quavaro.R;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** A long-connection push reaches its handler (by rec_type) and shows the in-app banner. */
@RunWith(RobolectricTestRunner.class)
public class OasisPushTest {

    @Before
    public void startPush() {
        Robolectric.buildActivity(MainActivityImpl.class).setup().windowFocusChanged(true);
        // As the vamos template page does: add the oasis component, init it, start the pushes.
        DPushManager.getInstance().addExtraPushComponent(VasPushComponent.getInstance());
        VasPushComponent.getInstance().initPush(RuntimeEnvironment.getApplication());
        DPushManager.getInstance().startPush();
    }

    private static void push(String json) {
        // The JSON travels as recommond_msg of a CommonMsgReq with recommond_type 10, serialised
        // to protobuf bytes.
        byte[] data = new CommonMsgReq.Builder().recommond_type(10).recommond_msg(json).build().toByteArray();
        // The type argument is a string, so the enum's int value is concatenated onto an empty
        // string.
        DPushManager.getInstance().dispatch(DPushType.TENCENT_PUSH,
                "" + PushMessageType.kPushMessageTypeCommonMsgReq.getValue(), data);
    }

    @Test
    public void driverArrivedPushShowsTheBanner() {
        // Only title and content are checked, read from the banner's two text views; order 77 is
        // never created on the stub.
        push("{\"rec_type\":2003,\"bid\":9,\"msg\":{\"title\":\"Driver arrived\","
                + "\"content\":\"Your driver waits at the pick-up point\",\"order_status\":{\"oid\":\"77\"}}}");
        // Waits until the application has shown any popup window; the latest one is taken as the
        // banner.
        OasisOrderFlowTest.await(() -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);

        PopupWindow banner = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView title = banner.getContentView().findViewById(R.id.notification_title);
        TextView desc = banner.getContentView().findViewById(R.id.notification_desc);
        assertEquals("Driver arrived", title.getText().toString());
        assertEquals("Your driver waits at the pick-up point", desc.getText().toString());
    }

    @Test
    public void pushOfAnUnknownTypeIsDropped() {
        push("{\"rec_type\":4242,\"bid\":9,\"msg\":{\"title\":\"x\",\"content\":\"y\"}}");
        // A dropped push signals nothing, so the test keeps pumping the looper for 300 ms and then
        // checks that no popup appeared.
        long until = System.currentTimeMillis() + 300;
        OasisOrderFlowTest.await(() -> System.currentTimeMillis() > until);
        assertNull(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void tappedTripBeginNotificationOpensTheDriverTripPage() {
        OasisOrderFlowTest flow = new OasisOrderFlowTest();
        String oid = flow.newOrder();
        String tripId = flow.accept(oid);
        final List<Integer> pages = new ArrayList<>();
        // The recover callback receives the page id the tapped notification resolves to; it is
        // unregistered before asserting.
        OrderServingUtil.ITripRecoverCallback seen = (id, bundle, anim) -> pages.add(id);
        OrderServingUtil.getInstance().registerListener(seen);
        // The tap as the push SDK hands it to the listener FrameworkApplicationDelegate added at start.
        String tap = "{\"__from_tag\":\"from_notification\",\"ty\":1001,\"bid\":9,"
                + "\"data\":{\"trip_status\":{\"trip_id\":\"" + tripId + "\",\"oid\":\"" + oid + "\"}}}";
        // DPushBody wraps the raw JSON bytes under the fcm channel, bypassing the long-connection
        // path that push() uses.
        FcmPushDispatcher.getInstance().dispatch(new DPushBody("fcm", tap.getBytes()));
        OasisOrderFlowTest.await(() -> !pages.isEmpty());
        OrderServingUtil.getInstance().unnRegisterListener(seen);

        assertEquals(10504, (int) pages.get(0)); // accepted trip: the on-service page
    }

    @Test
    public void expiredOrderStatusPushEndsTheOrderService() {
        final List<String> seen = new ArrayList<>();
        DefaultPsngerCoreCallback callback = new DefaultPsngerCoreCallback() {
            @Override
            public void onOrderStatusTimeOut() {
                seen.add("timeout");
            }
        };
        PsngerOrderService service = (PsngerOrderService) PsngerTravelSDK.getService("order");
        service.addOrderServiceCallback(callback);
        // Push order updates and the order service are both started before the status push and
        // both stopped after it.
        VasOrderPushManager.getInstance().startPushOrderService();
        service.startOrderService(false);
        // Uses the oid of the order already in the passenger store, or o1 when the store is empty,
        // so the push names whatever order the service follows.
        String oid = PassengerOrderStore.getOrder() == null ? "o1" : PassengerOrderStore.getOrder().getOid();
        push("{\"rec_type\":3000,\"bid\":9,\"msg\":{\"order_status\":{\"oid\":\"" + oid
                + "\",\"status\":7,\"sub_status\":70000}}}");
        OasisOrderFlowTest.await(() -> !seen.isEmpty());
        service.stopOrderService();
        VasOrderPushManager.getInstance().stopPushOrderService();
        service.removeOrderServiceCallback(callback);

        // Exactly one timeout callback is expected for the single push.
        assertEquals("[timeout]", seen.toString());
    }
    @Test
    public void orderAcceptedPushOpensThePopupWhoseDetailButtonOpensTheOrder() {
        OasisOrderFlowTest flow = new OasisOrderFlowTest();
        String oid = flow.newOrder();
        flow.accept(oid);
        final List<Integer> pages = new ArrayList<>();
        VasPaxNavUtil.getInstance().registerListener((pageId, bundle, animations) -> pages.add(pageId));
        // The outer msg carries banner text; its nested data.template and data.data describe the
        // popup, whose buttons are found below by their ids, used as view tags.
        push("{\"rec_type\":2000,\"bid\":9,\"msg\":{\"title\":\"Order accepted\",\"content\":\"Ana takes you\","
                + "\"order_status\":{\"oid\":\"" + oid + "\"},\"data\":{\"template\":\"vas_order_accepted\",\"data\":{"
                + "\"title\":\"Ana accepted your ride\",\"buttons\":[{\"id\":\"vas_order_accepted_main_btn\",\"text\":\"See trip\"},"
                + "{\"id\":\"vas_order_accepted_sub_btn\",\"text\":\"Later\"}]}}}}");
        OasisOrderFlowTest.await(() -> ShadowDialog.getLatestDialog() != null);

        android.view.View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The popup title is read as the first child of the main button's parent, so this depends
        // on that layout order.
        assertEquals("Ana accepted your ride", ((TextView) ((android.view.ViewGroup) ((android.view.View) popup
                .findViewWithTag("vas_order_accepted_main_btn")).getParent()).getChildAt(0)).getText().toString());
        // Clicking the main button is expected both to route to the order's page and to dismiss
        // the dialog.
        popup.findViewWithTag("vas_order_accepted_main_btn").performClick();
        OasisOrderFlowTest.await(() -> !pages.isEmpty());
        assertEquals(10104, (int) pages.get(0)); // the accepted order's in-service page
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tripCanceledPushForTheServedTripAsksToRouteItsPage() {
        OasisOrderFlowTest flow = new OasisOrderFlowTest();
        String oid = flow.newOrder();
        // serve makes this trip the driver's current one, so the cancel push naming only the trip
        // can be matched to it.
        String tripId = flow.serve(flow.accept(oid));
        final List<DrvTripStatusModel> routed = new ArrayList<>();
        BaseEventPublisher.OnEventListener<DrvTripStatusModel> onRoute = (key, status) -> routed.add(status);
        BaseEventPublisher.getPublisher().subscribe("vas_event_drv_order_serving_route_to_page", onRoute);
        // 1007: cancelled while in service; the push names the trip but not its order.
        push("{\"rec_type\":1007,\"bid\":9,\"msg\":{\"title\":\"Trip cancelled\",\"content\":\"The rider cancelled\","
                + "\"trip_status\":{\"trip_id\":\"" + tripId + "\",\"status\":7}}}");
        // Unsubscribing and unserve come before any assertion, so a failure leaves no served trip
        // behind for later tests.
        OasisOrderFlowTest.await(() -> !routed.isEmpty());
        BaseEventPublisher.getPublisher().unsubscribe("vas_event_drv_order_serving_route_to_page", onRoute);
        OasisOrderFlowTest.unserve();

        assertEquals(tripId, routed.get(0).tripId);
        assertEquals(oid, routed.get(0).getOid()); // the served order's id is filled in
    }
}
