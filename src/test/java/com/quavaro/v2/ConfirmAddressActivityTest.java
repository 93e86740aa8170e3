/*
 * Tests ConfirmAddressActivity, which shows the pick-up info held in Model, and the payments
 * dialog opened over it. start puts a PickUpInfo with a position and city into Model before
 * building the activity. tearDown clears it because Model holds it statically and it would carry
 * into other tests. One test checks that the city text stays when a pick-up address is set on the
 * Model instance. The other checks that cancelling EditPaymentsDialog keeps the selection it
 * started with.
 */
package com.quavaro.v2;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.quavaro.R;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.PaymentMethod;
import com.quavaro.v2.model.PickUpInfo;
import com.quavaro.v2.view.activity.ConfirmAddressActivity;
import com.quavaro.v2.view.activity.fragment.FragmentUtils;
import com.quavaro.v2.view.activity.fragment.dialogfragment.EditPaymentsDialog;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfirmAddressActivityTest {

    @After
    public void tearDown() {
        Model.setPickUpInfo(null);
    }

    private static ConfirmAddressActivity start() {
        PickUpInfo info = new PickUpInfo();
        // The city set here is the text the cityTextView is expected to show.
        info.setOriginalPinPoint(new LatLng(-23.5505, -46.6333));
        info.setCity("Sao Paulo");
        Model.setPickUpInfo(info);
        ConfirmAddressActivity activity = Robolectric.buildActivity(ConfirmAddressActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** A pick-up address set elsewhere, as the places screen does, is not this screen's pick-up info. */
    @Test
    public void showsThePickUpAddressToConfirm() {
        ConfirmAddressActivity activity = start();
        assertEquals("Sao Paulo", ((TextView) activity.findViewById(R.id.cityTextView)).getText().toString());
        // Sets the Model instance's pick-up address the way another screen would; after idling,
        // the city shown must not change.
        Model.getInstance().setPickUpAddress(null, true, false);
        ShadowLooper.idleMainLooper();
        assertEquals("Sao Paulo", ((TextView) activity.findViewById(R.id.cityTextView)).getText().toString());
    }

    @Test
    public void cancellingThePaymentsDialogKeepsTheChosenMethods() throws Exception {
        ConfirmAddressActivity activity = start();
        // org.json's parser accepts unquoted keys and single-quoted strings, so these short
        // literals build valid PaymentMethod objects.
        PaymentMethod cash = new PaymentMethod(new JSONObject("{o: 1, s: 'd', name: 'Cash'}"));
        // The company method is marked exclusive and starts unselected.
        PaymentMethod company = new PaymentMethod(new JSONObject("{o: 2, s: 'e', name: 'Company', selected: false, exclusive: true}"));
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("paymentMethods", new ArrayList<>(Arrays.asList(cash, company)));
        EditPaymentsDialog dialog = new EditPaymentsDialog();
        dialog.setArguments(arguments);
        FragmentUtils.show(dialog, activity, "editPaymentsDialog");
        ShadowLooper.idleMainLooper();

        ((CheckBox) ((ViewGroup) dialog.getView().findViewById(R.id.paymentsLayout)).getChildAt(3)).performClick();
        dialog.getView().findViewById(R.id.buttonCancel).performClick();
        // Cash must still be selected after cancel, so the change made by the click is not kept.
        assertTrue(cash.isSelected());
    }
}
