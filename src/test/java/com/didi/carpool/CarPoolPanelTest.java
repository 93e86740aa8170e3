package com.didi.carpool;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.framework.template.onservice.OnServiceTemplateFragment;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didichuxing.apollo.sdk.Apollo;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CarPoolPanelTest {

    @After
    public void clear() {
        CarOrderHelper.saveOrder(null);
        Apollo.setToggle("global_carpool_travel_detail", false);
    }

    /** A carpool trip's on-service panel holds the travel detail card only while the carpool switch is on. */
    @Test
    public void carpoolOnServicePanelLoadsTravelDetailBySwitch() {
        assertFalse(hasTravelDetail(onServicePage(4)));
        Apollo.setToggle("global_carpool_travel_detail", true);
        assertTrue(hasTravelDetail(onServicePage(4)));
    }

    private static View onServicePage(int comboType) {
        CarOrder order = new CarOrder();
        order.oid = "c" + comboType;
        order.status = 4;
        order.substatus = 4006;
        order.comboType = comboType;
        CarOrderHelper.saveOrder(order);
        MainActivityImpl activity = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ShadowLooper.idleMainLooper();
        BusinessContext ride = (BusinessContext) activity.getBusinessContext("ride");
        ride.getNavigation().transition(ride, new Intent().setClassName(activity, OnServiceTemplateFragment.class.getName()));
        ShadowLooper.idleMainLooper();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return page.getView();
    }

    private static boolean hasTravelDetail(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getClass().getName().equals("com.didi.component.traveldetail.adapter.TravelDetailAdapter")) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasTravelDetail(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
