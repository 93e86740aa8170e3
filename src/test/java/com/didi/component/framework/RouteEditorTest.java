/*
 * Checks that reordering stops in the route editor changes the saved route. The FormStore
 * singleton is seeded with a start, an end and one stop. The editor is then opened from the
 * suggestion page by a navigation transition, and its adapter moves the stop below the end. The
 * confirm click writes the new order back to FormStore and returns to the suggestion page.
 * FormStore is shared process-wide, so it is cleared after each test.
 */
package com.didi.component.framework;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.RidePages;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.core.IPresenter;
import com.didi.component.framework.template.routeditor.RouteAddressAdapter;
import com.didi.component.framework.template.routeditor.RouteEditorTemplateFragment;
import com.didi.component.framework.template.sugpage.SugPageTemplateFragment;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.entity.WayPoint;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.MainActivityImpl;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RouteEditorTest {

    @After
    public void tearDown() {
        // Clearing the singleton keeps this test's addresses and way points from reaching later
        // tests in the same run.
        FormStore.getInstance().clear();
    }

    /**
     * Builds an address with a fixed longitude whose name also serves as its POI id, so the
     * latitude and the name are what set each place apart.
     */
    private static Address place(String name, double lat) {
        Address address = new Address();
        address.displayName = name;
        address.latitude = lat;
        address.longitude = -99.1;
        address.poiId = name;
        return address;
    }

    @Test
    public void draggingTheStopBelowTheEndMakesItTheNewDestination() {
        FormStore form = FormStore.getInstance();
        form.setStartAddress(place("Home", 19.1));
        form.setEndAddress(place("Office", 19.3));
        // The stop enters as a WayPoint of type 2; the last assertion expects the final list entry
        // to carry type 3.
        form.saveWayPoint(java.util.Collections.singletonList(new WayPoint(2, place("Bakery", 19.2))));

        // The route editor is reached from the suggestion page.
        MainActivityImpl activity = RidePages.open(SugPageTemplateFragment.class).get();
        BusinessContext ride = RidePages.ride(activity);
        FragmentManager fm = activity.getSupportFragmentManager();
        assertEquals(RouteEditorTemplateFragment.class, IPresenter.templateMapping.get(2003));

        Bundle args = new Bundle();
        args.putInt("extra_from", 1030); // opened from the order form
        ride.getNavigation().transition(ride, new Intent().setClassName(activity, IPresenter.templateMapping.get(2003).getName()).putExtras(args));
        ShadowLooper.idleMainLooper();
        RouteEditorTemplateFragment page = (RouteEditorTemplateFragment) fm.findFragmentById(R.id.fragment_container);
        RecyclerView list = page.getView().findViewById(R.id.address_listview);
        RouteAddressAdapter adapter = (RouteAddressAdapter) list.getAdapter();
        // Three rows follow the order start, stop, end; the drag indices 1 and 2 below depend on
        // this layout.
        assertEquals(3, adapter.getItemCount());

        // Drag the stop (row 1) onto the end (row 2) and drop it, then confirm.
        adapter.onItemMove(1, 2);
        // The move is only committed to the route once dragEnd runs; confirming straight after
        // onItemMove alone would not test the reorder.
        adapter.dragEnd();
        page.getView().findViewById(R.id.global_waypoint_btn_confirm).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("Bakery", form.getEndAddress().displayName);
        List<WayPoint> route = form.getWayPoints();
        // The saved list still holds three way points, but the old destination now sits in the
        // middle slot and the stop has become the end.
        assertEquals(3, route.size());
        assertEquals("Office", route.get(1).getAddress().displayName);
        assertTrue(fm.findFragmentById(R.id.fragment_container) instanceof SugPageTemplateFragment);
        assertTrue(route.get(2).getWayPointType() == 3);
    }
}
