/*
 * Opens the booking result page for order p1, subscribes a listener to the common-message event
 * and dispatches common messages through the push manager as if they came in over the push
 * channel. A type 6 message must reach the listener with its type and text intact. Once the page
 * is popped from the navigation stack, the push manager's count of receivers must fall by one. The
 * listener is unsubscribed in a finally block, because the publisher outlives the test.
 */
package com.didi.component.service;

import com.didi.component.RidePages;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.framework.template.booking.BookingTemplateFragment;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.sdk.messagecenter.pb.CommonMsgReq;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.model.response.NextCommonPushMsg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The booking page's order service takes the long-connection's common messages while the page is open (type 17 is kept back). */
@RunWith(RobolectricTestRunner.class)
public class CommonPushTest {
    /**
     * The topic is the decimal text of the common-message push type's value.
     */
    private static final String TOPIC = "" + com.didi.sdk.messagecenter.pb.PushMessageType.kPushMessageTypeCommonMsgReq.getValue();

    @After
    public void clearOrder() {
        CarOrderHelper.saveOrder(null);
    }

    /**
     * Builds a protobuf CommonMsgReq with the given type and message, serialises it and dispatches
     * it on the common-message topic. It returns the push manager's result, which the test reads
     * as the number of receivers reached.
     */
    private static int push(int type, String message) {
        byte[] data = new CommonMsgReq.Builder().recommond_type(type).recommond_msg(message).build().toByteArray();
        return DPushManager.getInstance().dispatch(DPushType.TENCENT_PUSH, TOPIC, data);
    }

    @Test
    public void commonMessagesReachThePageUntilItCloses() {
        CarOrder order = new CarOrder();
        order.oid = "p1";
        order.status = 7;
        CarOrderHelper.saveOrder(order);
        MainActivityImpl activity = RidePages.open(BookingTemplateFragment.class).get();
        BusinessContext ride = RidePages.ride(activity);
        List<String> got = new ArrayList<>();
        BaseEventPublisher.OnEventListener<NextCommonPushMsg> listener =
                (key, msg) -> got.add(msg.getRecommendType() + ":" + msg.getRecommendMessage());
        BaseEventPublisher.getPublisher().subscribe("event_common_message_received", listener);
        try {
            // Its result is not checked here. If type 17 reached the listener, the loop below
            // would fail on that entry.
            push(17, "{\"ignored\":1}");
            int listening = push(6, "{\"price\":\"R$ 18\"}"); // booking pages other tests left open listen too
            ShadowLooper.idleMainLooper();
            // Both must hold: the dispatch reached at least one receiver, and the listener got at
            // least one message.
            assertEquals(true, listening > 0 && got.size() > 0);
            // Every received message must be the type 6 one. Several open pages may each forward
            // it, so repeats are allowed.
            for (String one : got) {
                assertEquals("6:{\"price\":\"R$ 18\"}", one);
            }

            // Pops the booking page; the looper run lets its closing finish before the next
            // dispatch.
            ride.getNavigation().popBackStack();
            ShadowLooper.idleMainLooper();
            // Expects exactly this page's receiver to have left, with no other receiver added or
            // removed in between.
            assertEquals(listening - 1, push(6, "{}")); // the closed page no longer listens
        } finally {
            BaseEventPublisher.getPublisher().unsubscribe("event_common_message_received", listener);
        }
    }
}
