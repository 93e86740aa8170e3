/*
 * Runs passenger and driver order steps against the stub server through the real request classes,
 * then checks what the passenger poller, the driver trip poller and the serving state machine
 * report. The helpers newOrder, accept, serve and unserve are package-visible and reused by the
 * other test classes, which create an instance only to call them. Each helper blocks by pumping
 * the main looper through await until the asynchronous answer arrives. The tests use shared
 * getInstance objects, so the serving and event tests unsubscribe and clear the driver trip before
 * asserting.
 */
package com.didiglobal.oasis;

import android.app.Application;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.model.DrvTripStatusModel;
import com.didi.oasis.orderflow.OrderServingUtil;
import com.didi.oasis.orderflow.accepttrip.request.DrvAcceptTripRequest;
import com.didi.oasis.statemachine.base.IStateObserver;
import com.didi.oasis.statemachine.business.ServingControllerClient;
import com.didiglobal.oasis.travel.base.ITravelParam;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.oasis.travel.common.request.PsngerRequest;
import com.didiglobal.oasis.travel.psnger.PsngerTravelSDK;
import com.didiglobal.oasis.travel.psnger.core.listener.DefaultPsngerCoreCallback;
import com.didiglobal.oasis.travel.psnger.core.model.request.BaseOrderDetailParams;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerOrderDetail;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerOrderStatus;
import com.didiglobal.oasis.travel.psnger.core.order.PsngerOrderService;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Passenger order polling and the driver serving state machine against the stub oasis server. */
@RunWith(RobolectricTestRunner.class)
public class OasisOrderFlowTest {

    /**
     * Receives both kinds of answer: newOrder reads oid, the driver accept reads trip_id, and
     * errno, errmsg and isAvailable come from OasBaseObject.
     */
    public static class IdModel extends OasBaseObject {
        public String oid;
        public String trip_id;
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Answers are parsed on a worker thread and delivered on the main looper: run it until done. */
    static void await(BooleanSupplier done) {
        // If the condition already holds, the deadline is now and the loop never runs; otherwise
        // it has 15 seconds. On timeout or interruption it returns without failing, leaving the
        // caller's next assertion to report the problem.
        long end = System.currentTimeMillis() + (done.getAsBoolean() ? 0 : 15000);
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass runs the main-looper tasks already posted, then sleeps 5 ms so the worker
            // thread can post its result.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private IdModel call(boolean driver, Map<String, Object> params) {
        // A one-element array lets the anonymous listener store the answer, since a captured local
        // must be effectively final.
        final IdModel[] out = new IdModel[1];
        OasResponseListener<IdModel> listener = new OasResponseListener<IdModel>() {
            @Override
            public void onFinish(IdModel object) {
                out[0] = object;
            }
        };
        // driver=true sends the accept-trip request with these params; false sends the passenger
        // new-order request. Both deliver into IdModel.
        if (driver) {
            DrvAcceptTripRequest.getAcceptTripResult(app, params, listener);
        } else {
            PsngerRequest.newOrder(app, params, listener);
        }
        // If no answer arrives in time, out[0] is still null and callers that read a field from it
        // fail with a NullPointerException.
        await(() -> out[0] != null);
        return out[0];
    }

    String newOrder() {
        Map<String, Object> params = new HashMap<>();
        params.put("starting_name", "Home");
        params.put("dest_name", "Work");
        // Only the order id is returned. The names matter elsewhere: the timeout-page test looks
        // for Work on screen.
        return call(false, params).oid;
    }

    String accept(String oid) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        IdModel answer = call(true, params);
        // The server's errmsg becomes the assertion message, so a refused accept fails here and
        // shows its reason.
        assertEquals(answer.errmsg, 0, answer.errno);
        return answer.trip_id;
    }

    /** The driver's app opens the trip (dTripDetail) and starts serving it; returns the trip id. */
    String serve(String tripId) {
        // Loading the trip is asynchronous. The cache is polled until the trip appears, and only
        // then made current, because the order given to startServing is read back from the current
        // trip.
        OrderServingUtil.getInstance().processTrip2Pages(app, tripId);
        await(() -> DrvOrderCache.getInstance().getTrip(tripId) != null);
        DrvOrderCache.getInstance().setCurrentTrip(DrvOrderCache.getInstance().getTrip(tripId));
        ServingControllerClient.getInstance().startServing(DrvOrderCache.getInstance().getCurrentOrder());
        return tripId;
    }

    /** Ends the serving and forgets the trip, so later tests start with no driver trip. */
    static void unserve() {
        ServingControllerClient.getInstance().endServing();
        DrvOrderCache.getInstance().setCurrentTrip(null);
    }

    @Test
    public void driverTripPollingSeesThePassengerCancel() {
        // Order, accept and serve put the driver's trip under polling before the passenger cancels
        // it.
        String oid = newOrder();
        String tripId = serve(accept(oid));
        final List<DrvTripStatusModel> routed = new ArrayList<>();
        BaseEventPublisher.OnEventListener<DrvTripStatusModel> onRoute = (key, status) -> routed.add(status);
        BaseEventPublisher.getPublisher().subscribe("vas_event_drv_order_serving_route_to_page", onRoute);
        final OasBaseObject[] cancelled = new OasBaseObject[1];
        PsngerRequest.cancelOrder(app, oid, new OasResponseListener<OasBaseObject>() {
            @Override
            public void onFinish(OasBaseObject object) {
                cancelled[0] = object;
            }
        });
        await(() -> cancelled[0] != null);
        assertEquals(0, cancelled[0].errno);
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS); // the trip poll's period
        // Advancing the looper clock by 60 seconds lets the delayed trip poll fire; await then
        // waits for its answer to be routed.
        await(() -> !routed.isEmpty());
        BaseEventPublisher.getPublisher().unsubscribe("vas_event_drv_order_serving_route_to_page", onRoute);
        unserve();

        // Only the first routed event is checked; later polls may add more.
        assertEquals(tripId, routed.get(0).tripId);
        assertEquals(7, routed.get(0).status); // cancelled: the serving page gives way to the end page
    }

    @Test
    public void passengerPollingSeesTheDriverAccept() throws Exception {
        // The trip context is taken once per process; an earlier home-screen start set one with
        // nobody signed in (no token, so no polling). Start this test signed in.
        java.lang.reflect.Field once = com.didiglobal.oasis.travel.base.TravelParamWrapper.class.getDeclaredField("sHasInit");
        once.setAccessible(true);
        // Resetting the static flag through reflection lets the init below take effect again in
        // this process.
        once.setBoolean(null, false);
        // Fixed values, with a non-empty token so the trip context counts as signed in.
        PsngerTravelSDK.init(app, new ITravelParam() {
            public int curBid() { return 0; }
            public String tripCountry() { return "BR"; }
            public String token() { return "token"; }
            public int locCity() { return 1; }
        });
        String oid = newOrder();
        BaseOrderDetailParams params = new BaseOrderDetailParams();
        params.setOid(oid);
        // The empty listener ignores the answer; the test waits instead until PsngerOrderHelper
        // holds an order with this oid.
        PsngerRequest.getOrderDetail(app, params, new OasResponseListener<IPsngerOrderDetail>() { });
        await(() -> PsngerOrderHelper.getOrder() != null && oid.equals(PsngerOrderHelper.getOrder().getOid()));
        assertEquals(oid, PsngerOrderHelper.getOrder().getOid());
        // The freshly created order starts at status 0, before any driver accepts it.
        assertEquals(0, PsngerOrderHelper.getOrderStatus());

        final List<Integer> seen = new ArrayList<>();
        PsngerOrderService service = (PsngerOrderService) PsngerTravelSDK.getService("order");
        service.addOrderServiceCallback(new DefaultPsngerCoreCallback() {
            @Override
            public void onOrderStatusChange(IPsngerOrderStatus status) {
                seen.add(status.status());
            }
        });
        service.stopOrderService(); // the service is process-wide: start from a stopped poller
        service.startOrderService(false);
        accept(oid);
        // Six seconds of looper time let a scheduled poll fire after the accept; await then drains
        // its answer.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        await(() -> !seen.isEmpty());
        service.stopOrderService();

        // The first change seen must be to status 1, and the helper's cached status must agree.
        assertEquals(1, (int) seen.get(0));
        assertEquals(1, PsngerOrderHelper.getOrderStatus());
    }

    @Test
    public void driverStepsMoveTheServingStateAndTheOrder() {
        String oid = newOrder();
        String tripId = accept(oid);
        OrderServingUtil.getInstance().processTrip2Pages(app, tripId);
        await(() -> DrvOrderCache.getInstance().getTrip(tripId) != null);
        DrvOrderCache.getInstance().setCurrentTrip(DrvOrderCache.getInstance().getTrip(tripId));
        assertNotNull(DrvOrderCache.getInstance().getCurrentOrder());

        final List<String> steps = new ArrayList<>();
        ServingControllerClient client = ServingControllerClient.getInstance();
        // The observer is subscribed after startServing, yet start is expected first, before any
        // next(), so the state reached by startServing must be reported to a new observer.
        client.startServing(DrvOrderCache.getInstance().getCurrentOrder());
        client.subscribe(new IStateObserver() {
            public void onStatePickUp() { steps.add("pickUp"); }
            public void onStateArrived() { steps.add("arrived"); }
            public void onStateStrived() { steps.add("start"); }
            public void onStateBeginCharge() { steps.add("charge"); }
        });
        // Each next() is expected to add one step: after the first the list holds start and
        // pickUp, after the second also arrived. The charge step is never expected here.
        client.next();
        await(() -> steps.size() == 2);
        client.next();
        await(() -> steps.size() == 3);
        client.endServing();
        // Read while the trip is still current, before it is cleared below; two steps should leave
        // status 2.
        int status = DrvOrderCache.getInstance().getCurrentOrderStatus();
        DrvOrderCache.getInstance().setCurrentTrip(null);

        assertEquals("[start, pickUp, arrived]", steps.toString());
        assertEquals(2, status);
    }

    @Test
    public void acceptingATakenOrderIsRefused() {
        String oid = newOrder();
        // The first accept must succeed, which accept itself asserts. The second goes through call
        // directly so its non-zero errno can be checked instead of failing inside accept.
        accept(oid);
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        IdModel again = call(true, params);
        assertTrue(again.errno != 0);
        // A refused answer must also report itself as not available.
        assertTrue(!again.isAvailable());
    }
}
