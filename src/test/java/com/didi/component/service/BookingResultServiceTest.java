package com.didi.component.service;

import android.content.Intent;
import android.os.Bundle;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.framework.template.booking.BookingTemplateFragment;
import com.didi.component.framework.template.onservice.OnServiceTemplateFragment;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.stubserver.StubServer;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.utils.JsonUtil;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** The booking result page's order service follows the booked order and opens the trip page once a driver took it. */
@RunWith(RobolectricTestRunner.class)
public class BookingResultServiceTest {
    private BusinessContext ride;

    @After
    public void reset() {
        while (ride.getNavigation().popBackStack()) { // the pages' presenters leave the shared event publisher
            ShadowLooper.idleMainLooper();
        }
        CarOrderHelper.saveOrder(null);
    }

    @Test
    public void driverTakingTheBookingOpensTheOnServicePage() throws Exception {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("from_lat", 19.4326);
        params.put("from_lng", -99.1332);
        params.put("transport_time", System.currentTimeMillis() + 3600_000L);
        CarOrder order = JsonUtil.fromJson(StubServer.call("ride/pNewOrder", params).get("data").toString(), CarOrder.class);
        CarOrderHelper.saveOrder(order);
        MainActivityImpl activity = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ShadowLooper.idleMainLooper();
        ride = (BusinessContext) activity.getBusinessContext("ride");
        ride.getNavigation().transition(ride, new Intent().setClassName(activity, BookingTemplateFragment.class.getName())
                .putExtras(new Bundle()));
        ShadowLooper.idleMainLooper();
        assertEquals(BookingTemplateFragment.class,
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());

        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(OnServiceTemplateFragment.class,
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
        assertEquals(4, CarOrderHelper.getOrderStatus());
    }
}
