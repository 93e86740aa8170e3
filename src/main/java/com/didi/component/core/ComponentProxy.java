package com.didi.component.core;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * What a presenter shares with the other components of its page in the new trip flow: the page
 * id, the order id each page works on, and the trip session the page's requests run in.
 */
public class ComponentProxy {

    private static final Map<Integer, String> sOrderIds = new HashMap<>();
    private static com.didi.travel.psnger.v2.Session sSession;

    private final int mPageId;

    public ComponentProxy(int pageId) {
        mPageId = pageId;
    }

    public int getPageId() {
        return mPageId;
    }

    /** The order id the page works on; "" when none. */
    public String getOrderId() {
        synchronized (sOrderIds) {
            String oid = sOrderIds.get(mPageId);
            return oid == null ? "" : oid;
        }
    }

    public void updateOrderId(int pageId, String orderId) {
        synchronized (sOrderIds) {
            sOrderIds.put(pageId, orderId);
        }
    }

    /** Starts a new trip session, named after where it started; later requests run in it. */
    public synchronized com.didi.travel.psnger.v2.Session createSession(String from) {
        if (sSession != null) {
            sSession.destroy();
        }
        sSession = new com.didi.travel.psnger.v2.Session(from + "-" + UUID.randomUUID());
        return sSession;
    }

    /** The current trip session; one is started when there is none. */
    public synchronized com.didi.travel.psnger.v2.Session getSession() {
        return sSession != null ? sSession : createSession("default");
    }
}
