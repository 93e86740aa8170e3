package com.quavaro.v2;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.quavaro.R;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.PickUpInfo;
import com.quavaro.v2.view.activity.ConfirmAddressActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ConfirmAddressActivityTest {

    @After
    public void tearDown() {
        Model.setPickUpInfo(null);
    }

    @Test
    public void showsThePickUpAddressToConfirm() {
        PickUpInfo info = new PickUpInfo();
        info.setOriginalPinPoint(new LatLng(-23.5505, -46.6333));
        info.setCity("Sao Paulo");
        Model.setPickUpInfo(info);
        ConfirmAddressActivity activity = Robolectric.buildActivity(ConfirmAddressActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Sao Paulo", ((TextView) activity.findViewById(R.id.cityTextView)).getText().toString());
    }
}
