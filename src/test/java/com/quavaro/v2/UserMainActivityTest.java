package com.quavaro.v2;

import android.Manifest;
import android.location.Location;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.google.android.gms.location.LocationClient;
import com.quavaro.R;
import com.quavaro.StubBook;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.view.activity.ProfileActivity;
import com.quavaro.v2.view.activity.UserMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserMainActivityTest {

    @Test
    public void atMexicoCityTheMainScreenNamesTheAddressOfThePositionAndItsDrawersHeaderOpensTheProfile() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location("gps");
        here.setLatitude(19.4326);
        here.setLongitude(-99.1332);
        LocationClient.setMockLocation(here);
        ActivityController<UserMainActivity> screen = Robolectric.buildActivity(UserMainActivity.class).setup();
        TextView address = screen.get().findViewById(R.id.addressText);
        StubBook.until(() -> address.getText().toString().startsWith("Plaza de la Constitución"));
        // The drawer's header opens the profile.
        ((NavigationView) screen.get().findViewById(R.id.navigationView)).getHeaderView(0).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        screen.pause().stop().destroy();
        LocationClient.setMockLocation(null);
        Model.getInstance().setPickUpAddress(null);
    }
}
