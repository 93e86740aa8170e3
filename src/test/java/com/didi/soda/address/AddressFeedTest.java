/*
 * Tests the address list component: its rows for a signed-in user, choosing a delivery address, a
 * user with nothing saved, and the location card before and after permission. The package-private
 * helpers openList and layout build the component on a fresh activity and lay out its list, and
 * AddressDeleteTest reuses them. Because openList points GlobalContext at its activity, the @After
 * reset points it back at the application. The reset also clears the delivery address and signs
 * out, so each test starts from the same state.
 */
package com.didi.soda.address;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.app.nova.skeleton.Navigator;
import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.soda.address.component.feed.AddressFeedMessageComponent;
import com.didi.soda.customer.app.GlobalContext;
import com.didi.soda.customer.foundation.rpc.entity.address.AddressEntity;
import com.didi.soda.customer.foundation.util.LocalPermissionHelper;
import com.didi.soda.manager.CustomerManagerLoader;
import com.didi.soda.manager.base.ICustomerAddressManager;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.store.LoginStore;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressFeedTest {

    /**
     * Runs after each test so the delivery address, the login state and the global context from
     * one test do not reach the next.
     */
    @After
    public void reset() {
        GlobalContext.init(RuntimeEnvironment.getApplication());
        ((CustomerManagerLoader.AddressManager) CustomerManagerLoader.loadManager(ICustomerAddressManager.class)).setDelieveryAddress(null);
        LoginStore.getInstance().loginOutClean();
    }

    /**
     * The list shows the location card (no permission yet), the address in use and the signed-in
     * user's other saved ones; choosing one makes it the delivery address and closes. Another user
     * with nothing saved gets only the location card.
     */
    @Test
    public void listShowsSignedInUsersAddressesAndChoiceRefreshesHome() {
        // The address in use has aid a1 and poi id sp1, and it becomes the delivery address before
        // the list opens.
        AddressEntity inUse = new AddressEntity();
        inUse.aid = "a1";
        inUse.poi = new AddressEntity.PoiEntity();
        inUse.poi.poiId = "sp1";
        ((CustomerManagerLoader.AddressManager) CustomerManagerLoader.loadManager(ICustomerAddressManager.class)).setDelieveryAddress(inUse);
        // Signing in before opening makes the list load this user's saved addresses.
        OneLoginFacade.getAction().go2Login(RuntimeEnvironment.getApplication());
        List<String> finished = new ArrayList<>();
        FrameLayout container = openList(finished);

        RecyclerView list = container.findViewById(R.id.customer_rv_address_list);
        // Four rows: the location card, then the address in use and the user's other saved ones.
        assertEquals(4, list.getChildCount());
        assertEquals("Allow location access",
                ((TextView) list.getChildAt(0).findViewById(R.id.customer_tv_address_location_action)).getText().toString());
        assertEquals("Home", ((TextView) list.getChildAt(1).findViewById(R.id.customer_tv_address_name)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.customer_iv_address_checked).getVisibility());
        assertEquals("Gym", ((TextView) list.getChildAt(3).findViewById(R.id.customer_tv_address_name)).getText().toString());
        // Once the list has loaded, the loading indicator is hidden.
        assertEquals(View.GONE, container.findViewById(R.id.customer_pb_address_loading).getVisibility());

        // Tapping the "Gym" row makes a3 the delivery address and closes through finish() with no
        // result, which records "finish".
        list.getChildAt(3).performClick();
        assertEquals("a3", CustomerManagerLoader.loadManager(ICustomerAddressManager.class).getDelieveryAddress().aid);
        assertEquals(List.of("finish"), finished);

        // A different signed-in user with nothing saved gets only the location card.
        LoginStore.getInstance().setToken("t-bo", "bo");
        RecyclerView other = openList(finished).findViewById(R.id.customer_rv_address_list);
        assertEquals(1, other.getChildCount());
    }

    /** With the location allowed, "Locate again" names the known place nearest to the user. */
    @Test
    public void locateAgainNamesNearestPlace() {
        // With permission granted, the location card offers "Locate again" instead of asking for
        // access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LocalPermissionHelper.LOCATION_PERMISSIONS);
        // The location is set before the list opens, so the card's lookup uses it.
        DIDILocationManager.getInstance(RuntimeEnvironment.getApplication()).setLocation(new DIDILocation(-23.5610, -46.6560));
        RecyclerView list = openList(new ArrayList<>()).findViewById(R.id.customer_rv_address_list);
        TextView action = list.getChildAt(0).findViewById(R.id.customer_tv_address_location_action);
        assertEquals("Locate again", action.getText().toString());

        action.performClick();
        // Runs the lookup's posted work, then lays out again so the rebound card shows the place
        // name.
        ShadowLooper.idleMainLooper();
        layout(list);
        assertEquals("MASP", ((TextView) list.getChildAt(0).findViewById(R.id.customer_tv_address_name)).getText().toString());
    }

    /**
     * Each call builds a new activity and points GlobalContext at it. The navigator records
     * "finish" for a plain close and "result" for a close with a Bundle. The component is created
     * in a fresh scope, posted work is run, and the list is laid out before the container is
     * returned.
     */
    static FrameLayout openList(List<String> finished) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GlobalContext.init(activity);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        Navigator navigator = new Navigator() {
            @Override
            public void finish() {
                finished.add("finish");
            }

            @Override
            public void finish(Bundle result) {
                finished.add("result");
            }
        };
        new AddressFeedMessageComponent(container).create(new ScopeContext(new Bundle(), navigator));
        ShadowLooper.idleMainLooper();
        layout(container.findViewById(R.id.customer_rv_address_list));
        return container;
    }

    /**
     * RecyclerView adds row views only during layout, so getChildCount and getChildAt need this
     * exact 480×1600 pass first.
     */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }
}
