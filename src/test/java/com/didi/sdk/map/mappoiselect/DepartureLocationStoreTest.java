/*
 * Checks that a place fetched for a point through the DepartureLocationStore singleton becomes the
 * departure address once it is announced, and that receivers registered for
 * ACTION_MODIFY_ABOARD_ADDRESS get exactly one event carrying it. The fetch result arrives through
 * a FetchCallback after the main looper is drained. The test then passes that result to
 * notifyDepartureAddressChanged. The store is cleared at the end because it is process-wide.
 */
package com.didi.sdk.map.mappoiselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.model.DepartureLatLngInfo;
import com.didi.sdk.store.FetchCallback;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DepartureLocationStoreTest {

    @Test
    public void fetchedPlaceBecomesTheDepartureAndIsAnnounced() {
        Context ctx = RuntimeEnvironment.application;
        // The proxy answers getContext with the application and gives zero values for boolean, int
        // and long methods. Every other method, getMap included, returns null.
        IDepartureParamModel model = (IDepartureParamModel) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IDepartureParamModel.class},
                (p, m, a) -> "getContext".equals(m.getName()) ? ctx : m.getReturnType() == boolean.class ? (Object) false
                        : m.getReturnType() == int.class ? (Object) 0 : m.getReturnType() == long.class ? (Object) 0L : null);
        DepartureLocationStore store = DepartureLocationStore.getInstance();
        List<DefaultEvent> events = new ArrayList<>();
        // The receiver just records each event, so the test can count them and inspect their
        // payloads.
        EventReceiver<DefaultEvent> receiver = events::add;
        store.addReceiver(DepartureLocationStore.ACTION_MODIFY_ABOARD_ADDRESS, receiver);
        final ReverseStationsInfo[] got = new ReverseStationsInfo[1];
        LatLng paulista = new LatLng(-23.5615, -46.6560);
        // The point is given in "wgs84" with a null second argument, and the fetch is started with
        // the value 0.
        store.fetchDepartureLocation(model, new DepartureLatLngInfo(paulista, null, "wgs84"), 0,
                new FetchCallback<ReverseStationsInfo>() {
                    @Override
                    public void onSuccess(ReverseStationsInfo obj) {
                        // Only a success is recorded; a failure leaves got[0] null, and the
                        // assertion below catches that.
                        got[0] = obj;
                    }

                    @Override
                    public void onFail(int errorCode) {
                    }
                });
        // The callback runs only after the main looper is drained.
        ShadowLooper.idleMainLooper();
        assertNotNull(got[0]);
        // The fetch result is announced for the same point, with "en", 0 and true as the remaining
        // arguments.
        store.notifyDepartureAddressChanged(got[0], paulista, "en", 0, true);
        // The receiver is removed before the assertions, so it cannot stay registered on the
        // singleton if an assertion fails.
        store.removeReceiver(DepartureLocationStore.ACTION_MODIFY_ABOARD_ADDRESS, receiver);
        DepartureAddress departure = store.getDepartureAddress();
        assertEquals("MASP", departure.getAddress().base_info.displayname);
        assertEquals(1, events.size());
        // The event's payload is expected to equal the departure the store now holds.
        assertEquals(departure, events.get(0).obj);
        // The store is cleared so the next test sees no departure left from this one.
        store.clear();
    }
}
