/*
 * Checks that the confirm page's car sliding navigator builds its request from the car type stored
 * in FormStore and passes the drivers it gets back to its callback. The callback records each
 * onSuccess answer in a list. The test registers a car level, sets the form's car type and
 * requests cars for one point. It then drains the main looper so the posted result arrives, and
 * checks that every returned car is close to the point. The @After hook resets the shared
 * FormStore car type, so the next test again starts with no type chosen.
 */
package com.didi.component.mapflow.carsliding;

import com.didi.common.map.model.LatLng;
import com.didi.component.business.data.form.FormStore;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.sdk.messagecenter.pb.OrderStat;
import com.didi.travel.psnger.model.response.NearDrivers;
import com.didi.travel.psnger.store.DDTravelConfigStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarSlidingNavigatorTest {

    @After
    public void clear() {
        // FormStore is a singleton shared across tests, and the first assertion below depends on
        // no car type being set, so all four values go back to zero.
        FormStore.getInstance().setCarTypeInfo(0, 0, 0, 0);
    }

    /** The confirm page's navigator asks for the form's car type around the point: the server's cars all lie near it. */
    @Test
    public void confirmNavigatorGetsTheCarsAroundThePoint() {
        MainActivityImpl activity = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        // Final so the anonymous callback can add to it; each onSuccess call adds one entry, so
        // its size counts the answers.
        final List<NearDrivers> answers = new ArrayList<>();
        CarSlidingNavigator.ICarSlidingCallback callback = new CarSlidingNavigator.ICarSlidingCallback() {
            @Override
            public void onSuccess(NearDrivers drivers, CarSlidingRequestParam requestParam) {
                answers.add(drivers);
            }

            @Override
            public void onFailed(CarSlidingRequestParam requestParam) {
            }
        };
        ConfirmCarSlidingNavigator navigator = new ConfirmCarSlidingNavigator(activity, OrderStat.HomePage, callback);
        // No car type chosen: nothing to ask for.
        assertNull(navigator.getCarMoveBean());

        // Registers a car level under "600", the same value passed as setCarTypeInfo's third
        // argument, before getCarMoveBean is read again.
        DDTravelConfigStore.getInstance().putCarLevelType("600", 1);
        FormStore.getInstance().setCarTypeInfo(260, 0, 600, 0);
        CarSlidingRequestParam param = new CarSlidingRequestParam();
        // Read only after the car type is set, so unlike the null check above this call is
        // expected to yield a bean.
        param.setCarMoveBean(navigator.getCarMoveBean());
        LatLng at = new LatLng(-23.5505, -46.6333);
        param.setLatLng(at);
        navigator.getCarSlidingData(param);
        // The answer reaches the callback through the main looper; without idling it the list
        // would still be empty at the size check.
        shadowOf(getMainLooper()).idle();

        assertEquals(1, answers.size());
        List<NearDrivers.NearDriver> cars = answers.get(0).drivers;
        assertTrue(cars.size() >= 2);
        for (NearDrivers.NearDriver car : cars) {
            // Each coordinate may differ from the point by less than 0.01 degrees; for latitude
            // -23.5505 that allows -23.5605 to -23.5405.
            assertTrue(Math.abs(car.lat - at.latitude) < 0.01 && Math.abs(car.lng - at.longitude) < 0.01);
        }
        navigator.release();
    }
}
