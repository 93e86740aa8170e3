/*
 * Checks that the fine-tune map screen refuses a dropped pin too far from the original pick-up
 * point, showing a toast, and that a pin close enough is stored in the shared pick-up info when OK
 * is pressed. The test fills the static Model before building the activity and clears it
 * afterwards, so the pick-up point does not reach other tests.
 */
package com.quavaro.v2;

import com.google.android.gms.maps.model.LatLng;
import com.quavaro.R;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.PickUpInfo;
import com.quavaro.v2.view.activity.FineTuneMapActivity;
import com.quavaro.v2.view.activity.fragment.UserPinMapFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FineTuneMapActivityTest {

    @After
    public void tearDown() {
        // Clearing the static pick-up info keeps this test's point out of later tests that run in
        // the same process.
        Model.setPickUpInfo(null);
    }

    @Test
    public void pinIsKeptWithinTheAllowedRadiusAndSavedOnOk() {
        LatLng origin = new LatLng(-23.5505, -46.6333);
        PickUpInfo info = new PickUpInfo();
        info.setOriginalPinPoint(origin);
        Model.setPickUpInfo(info);
        Model.setLastPickUpSnapDistance(0);
        // The model is filled before setup() so the screen starts with the original pin point
        // already known.
        FineTuneMapActivity activity = Robolectric.buildActivity(FineTuneMapActivity.class).setup().get();
        // Idling runs work the activity posted while starting, so the fragment can be found and
        // its listener is set.
        ShadowLooper.idleMainLooper();
        UserPinMapFragment map = (UserPinMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.userPinMapFragment);

        // About 110 m north: beyond 1.1 x 50 m, refused.
        map.listener.onPinDropped(new LatLng(-23.5495, -46.6333));
        // Idling lets posted work run before the latest toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.tooFarAway), ShadowToast.getTextOfLatestToast());

        // About 33 m north: accepted, and OK stores it as the adjusted point.
        LatLng near = new LatLng(-23.5502, -46.6333);
        map.listener.onPinDropped(near);
        activity.findViewById(R.id.fineTuneOkButton).performClick();
        // OK stores the last accepted pin, not the refused one, as the adjusted point, and
        // finishing the screen follows from it.
        assertEquals(near, Model.getPickUpInfo().getAdjustedPinPoint());
        assertTrue(activity.isFinishing());
    }
}
