/*
 * Checks that SubscribeWrapper turns message classes into Subscription records, read from each
 * class's static TOPIC and TYPE fields, and passes each one to the store callback given to its
 * constructor. Of TencentMsg's two topics, only "order_status" is expected; the empty topic is
 * dropped. NoIdMsg is of type "didi_push" with no id and is expected to produce nothing. So
 * exactly one record comes out, tied to the subscribing object.
 */
package com.didi.sdk.messagecenter;

import static org.junit.Assert.assertEquals;

import com.didi.sdk.messagecenter.model.PushMessage;
import com.didi.sdk.messagecenter.subscribe.Subscription;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubscribeWrapperTest {

    public static class TencentMsg extends PushMessage {
        /**
         * TOPIC is an array here. One of its entries is empty, and the test expects that entry to
         * be dropped.
         */
        public static final String[] TOPIC = {"order_status", ""};
        public static final String TYPE = "tencent";
    }

    public static class NoIdMsg extends PushMessage {
        /**
         * NoIdMsg has a single topic and declares no id field.
         */
        public static final String TOPIC = "coupon";
        public static final String TYPE = "didi_push";
    }

    @Test
    public void onlyTencentPushMayGoWithoutAnIdAndEmptyTopicsAreDropped() {
        List<Subscription> stored = new ArrayList<>();
        Object page = new Object();
        // The lambda is the store: it collects each Subscription the wrapper hands over, and the
        // chained handler call completes the subscription.
        new SubscribeWrapper(page, (target, s) -> stored.add(s))
                .subscribe(TencentMsg.class).subscribe(NoIdMsg.class).handler(msg -> { });
        // Exactly one record is kept: TencentMsg's non-empty topic.
        assertEquals(1, stored.size());
        assertEquals("order_status", stored.get(0).topic);
        assertEquals(page, stored.get(0).target);
    }
}
