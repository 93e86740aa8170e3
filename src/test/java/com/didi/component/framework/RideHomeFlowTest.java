package com.didi.component.framework;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.framework.template.confirm.ConfirmTemplateFragment;
import com.didi.component.framework.template.home.HomeTemplateFragment;
import com.didi.component.framework.template.waitrsp.WaitRspTemplateFragment;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.estimate.view.widget.EstimateItemView;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.stubserver.StubServer;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.unifylogin.store.LoginStore;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.google.gson.JsonObject;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ride from the launcher at Mexico City: the home's where-to card opens the suggestion page;
 * the airport chosen there leads to the confirm page with the route's prices and the chosen car's
 * fee detail; its request button signs the passenger in first, refuses a form without an end and
 * otherwise goes on through the pick-up step to the waiting page, which sends the order.
 */
@RunWith(RobolectricTestRunner.class)
public class RideHomeFlowTest {

    @After
    public void tearDown() {
        FormStore.getInstance().clear();
        LoginStore.getInstance().loginOutClean();
    }

    @Test
    public void whereToAirportConfirmAndRequest() throws Exception {
        DIDILocationManager.getInstance(RuntimeEnvironment.getApplication()).setLocation(new DIDILocation(19.4326, -99.1332));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        boolean newPassenger = StubServer.call("passenger/pGetHomeCoupon", new HashMap<String, Object>())
                .getAsJsonObject("data").get("show_coupon").getAsInt() == 1;
        MainActivityImpl home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ShadowLooper.idleMainLooper();
        View tab = withText(home.findViewById(R.id.title_bar_enter_container), "Ride");
        while (tab != null && !tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        if (tab != null) {
            tab.performClick(); // the Ride tab, unless it is the one shown already
            ShadowLooper.idleMainLooper();
        }
        HomeTemplateFragment ridePage = find(home.getSupportFragmentManager(), HomeTemplateFragment.class);
        assertNotNull(ridePage);
        // Located and allowed: the where-to card asks for the coupon, shown over the home to a new
        // passenger; a tap beside it closes it.
        View coupon = ridePage.getView().findViewById(R.id.fl_home_coupon_bottom);
        assertEquals(newPassenger, coupon.isShown());
        if (newPassenger) {
            coupon.performClick();
            assertFalse(coupon.isShown());
        }

        ridePage.getView().findViewById(R.id.oc_home_destination_text_layout).performClick();
        ShadowLooper.idleMainLooper();
        View sug = home.findViewById(R.id.rl_global_common_sug_container);
        ((EditText) sug.findViewById(R.id.sug_input)).setText("aeropuerto");
        ShadowLooper.idleMainLooper();
        shadowOf((ListView) sug.findViewById(R.id.sug_list)).performItemClick(0);
        ShadowLooper.idleMainLooper();

        ConfirmTemplateFragment confirm = find(home.getSupportFragmentManager(), ConfirmTemplateFragment.class);
        assertNotNull(confirm);
        assertEquals("Aeropuerto Internacional Benito Juárez", FormStore.getInstance().getEndAddress().displayName);
        List<String> airportPrices = prices(confirm.getView());
        assertFalse(airportPrices.isEmpty());

        // Nobody is signed in: the request signs the passenger in and stays on the page.
        View request = confirm.getView().findViewById(R.id.form_btn);
        assertFalse(LoginStore.getInstance().isLoginNow());
        request.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(LoginStore.getInstance().isLoginNow());
        assertNull(find(home.getSupportFragmentManager(), WaitRspTemplateFragment.class));

        // The chosen car tapped again opens its fee detail, computed for the route, in the page's popup.
        View car = (View) confirm.getView().findViewById(R.id.estimate_price_msg).getParent();
        while (!(car instanceof EstimateItemView)) {
            car = (View) car.getParent();
        }
        car.performClick();
        ShadowLooper.idleMainLooper();
        if (withText(confirm.getView(), "Base fare") == null) {
            car.performClick();
            ShadowLooper.idleMainLooper();
        }
        assertTrue(withText(confirm.getView(), "Base fare").isShown());
        BaseEventPublisher.getPublisher().publish("event_hide_popup_component", "price_detail");
        ShadowLooper.idleMainLooper();

        // Another end: the estimate asked again gives the prices of that route.
        com.didi.sdk.address.address.entity.Address airport = FormStore.getInstance().getEndAddress();
        com.didi.sdk.address.address.entity.Address near = new com.didi.sdk.address.address.entity.Address();
        near.latitude = 19.4270;
        near.longitude = -99.1677;
        near.displayName = "Ángel de la Independencia";
        FormStore.getInstance().setEndAddress(near);
        BaseEventPublisher.getPublisher().publish("estimate_get_estimate");
        ShadowLooper.idleMainLooper();
        List<String> nearPrices = prices(confirm.getView());
        assertFalse(nearPrices.isEmpty());
        assertFalse(airportPrices.equals(nearPrices));

        FormStore.getInstance().setEndAddress(null);
        request.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(home.getString(R.string.car_toast_address_empty), ShadowToast.getTextOfLatestToast());
        assertNull(find(home.getSupportFragmentManager(), WaitRspTemplateFragment.class));

        FormStore.getInstance().setEndAddress(airport);
        request.performClick();
        ShadowLooper.idleMainLooper();
        // The pick-up step: the boarding-point panel's confirm sends the order.
        home.findViewById(R.id.confirm_broading_point_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(find(home.getSupportFragmentManager(), WaitRspTemplateFragment.class));
        // The waiting page sent the form's order; the server's book holds it and the page follows it.
        CarOrder order = CarOrderHelper.getOrder();
        assertNotNull(order);
        Map<String, Object> ask = new HashMap<>();
        ask.put("oid", order.oid);
        JsonObject booked = StubServer.call("ride/pGetOrderDetail", ask).getAsJsonObject("data");
        assertEquals(airport.displayName, booked.getAsJsonObject("endAddress").get("displayName").getAsString());

        BusinessContext ride = (BusinessContext) home.getBusinessContext("ride");
        while (ride.getNavigation().popBackStack()) { // the pages' presenters leave the shared event publisher
            ShadowLooper.idleMainLooper();
        }
        CarOrderHelper.saveOrder(null);
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The prices shown on the estimate cards. */
    private static List<String> prices(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == R.id.estimate_price_msg) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
