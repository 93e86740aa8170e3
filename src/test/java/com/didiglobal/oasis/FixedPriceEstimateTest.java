/*
 * Checks FixedPriceEstimateRequestManager on Japan's fixed-price path. The start and end addresses
 * are put into FormStore and into the EstimateParams, one request is made, and the main looper is
 * run. The listener must then get exactly one merged EstimateModel with fees and route data for
 * the requested destination. clearForm resets both addresses after the test.
 */
package com.didiglobal.oasis;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.jpn.manager.FixedPriceEstimateRequestManager;
import com.didi.sdk.address.address.entity.Address;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.core.model.request.EstimateParams;
import com.didi.travel.psnger.model.response.EstimateModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Japan's fixed-price estimate: the route and the prices are asked together and merged. */
@RunWith(RobolectricTestRunner.class)
public class FixedPriceEstimateTest {

    @After
    public void clearForm() {
        FormStore.getInstance().setStartAddress(null);
        FormStore.getInstance().setEndAddress(null);
    }

    /**
     * Address with only latitude and longitude set, enough for the route and price request.
     */
    private static Address at(double lat, double lng) {
        Address address = new Address();
        address.latitude = lat;
        address.longitude = lng;
        return address;
    }

    @Test
    public void estimateArrivesWithTheRouteItWasMadeFor() {
        FormStore.getInstance().setStartAddress(at(35.6812, 139.7671));
        FormStore.getInstance().setEndAddress(at(35.6586, 139.7454));
        EstimateParams params = new EstimateParams();
        params.setStartAddress(FormStore.getInstance().getStartAddress());
        params.setEndAddress(FormStore.getInstance().getEndAddress());
        final List<EstimateModel> answers = new ArrayList<>();
        new FixedPriceEstimateRequestManager(new ResponseListener<EstimateModel>() {
            @Override
            public void onFinish(EstimateModel model) {
                answers.add(model);
            }
        }).request(RuntimeEnvironment.getApplication(), params);
        // Runs the tasks queued on the main looper so callbacks posted there reach the listener
        // before the assertions.
        ShadowLooper.idleMainLooper();

        assertEquals(1, answers.size()); // once, when both answers are in
        assertTrue(answers.get(0).feeList.size() > 0);
        assertTrue(answers.get(0).fixedPriceRoutedata.isRoadAvailable());
        // The route's end latitude must equal the end address's 35.6586, within 1e-9, which ties
        // the route to this request.
        assertEquals(35.6586, answers.get(0).fixedPriceRoutedata.endLat, 1e-9);
    }
}
