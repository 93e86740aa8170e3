/*
 * Saves an on-service order with a pick-up point and feeds LocationPerformer a location near it
 * before the page opens. It then checks that the AR entrance's container is visible and that a tap
 * on the entrance starts DiARNavActivity. clear() drops the order and sets the location back to
 * null, so later tests do not start near this pick-up.
 */
package com.didi.component.artoolkit;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.didi.component.RidePages;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.framework.template.onservice.OnServiceTemplateFragment;
import com.didi.hawaii.ar.DiARNavActivity;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.sdk.map.LocationPerformer;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The trip page (1010) inflates the AR entrance; it shows near the pick-up and opens AR navigation. */
@RunWith(RobolectricTestRunner.class)
public class ARToolkitTest {

    @After
    public void clear() {
        CarOrderHelper.saveOrder(null);
        LocationPerformer.getInstance().onLocationChanged(null);
    }

    @Test
    public void nearThePickUpTheEntranceShowsAndOpensARNavigation() {
        CarOrder order = new CarOrder();
        order.oid = "ar1";
        order.status = 4;
        order.substatus = 4003;
        order.startAddress = new Address();
        order.startAddress.latitude = -23.5610;
        order.startAddress.longitude = -46.6560;
        CarOrderHelper.saveOrder(order);
        // Set before the page opens: about 0.001 degrees of latitude and 0.0005 of longitude from
        // the pick-up, near enough for the entrance to be expected to show.
        LocationPerformer.getInstance().onLocationChanged(new DIDILocation(-23.5620, -46.6565));

        MainActivityImpl activity = RidePages.open(OnServiceTemplateFragment.class).get();
        Fragment page = RidePages.shown(activity);
        View entrance = page.getView().findViewById(R.id.iv_global_ar_toolkit_entrance);

        // Visibility is checked on the entrance's parent, the container that holds it.
        assertEquals(View.VISIBLE, ((View) entrance.getParent()).getVisibility());
        entrance.performClick();
        ShadowLooper.idleMainLooper();
        // The started intent is read from the activity's shadow, and its target must be the AR
        // navigation activity.
        assertEquals(DiARNavActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
