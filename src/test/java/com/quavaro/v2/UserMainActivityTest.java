package com.quavaro.v2;

import android.Manifest;
import android.location.Location;
import android.widget.TextView;

import com.google.android.gms.location.LocationClient;
import com.quavaro.R;
import com.quavaro.StubBook;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.view.activity.UserMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserMainActivityTest {

    @Test
    public void atMexicoCityTheMainScreenNamesTheAddressOfThePosition() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location("gps");
        here.setLatitude(19.4326);
        here.setLongitude(-99.1332);
        LocationClient.setMockLocation(here);
        ActivityController<UserMainActivity> screen = Robolectric.buildActivity(UserMainActivity.class).setup();
        TextView address = screen.get().findViewById(R.id.addressText);
        StubBook.until(() -> address.getText().toString().startsWith("Plaza de la Constitución"));
        screen.pause().stop().destroy();
        LocationClient.setMockLocation(null);
        Model.getInstance().setPickUpAddress(null);
    }
}
