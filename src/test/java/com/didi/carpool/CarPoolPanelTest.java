/*
 * Opens a ride page for a carpool order saved as the current order and searches the shown view
 * tree for a RecyclerView whose adapter is the travel-detail adapter. That adapter must appear
 * only after the global_carpool_travel_detail toggle is turned on. Each test opens the same page
 * twice, once before the toggle is flipped and once after, so every opened home is kept in
 * mOpened. After each test, those homes are torn down, and the saved order and the toggle are
 * reset so the next test starts from the same state.
 */
package com.didi.carpool;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.RidePages;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.framework.template.onservice.OnServiceTemplateFragment;
import com.didi.component.framework.template.waitrsp.WaitRspTemplateFragment;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didichuxing.apollo.sdk.Apollo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CarPoolPanelTest {

    /**
     * Every home opened by page(); a single test opens two, and clear() must destroy both.
     */
    private final List<ActivityController<MainActivityImpl>> mOpened = new ArrayList<>();

    @After
    public void clear() {
        // The pages' presenters leave the shared event publisher with their page.
        for (ActivityController<MainActivityImpl> opened : mOpened) {
            opened.pause().stop().destroy();
        }
        CarOrderHelper.saveOrder(null);
        Apollo.setToggle("global_carpool_travel_detail", false);
    }

    /** A carpool trip's on-service panel holds the travel detail card only while the carpool switch is on. */
    @Test
    public void carpoolOnServicePanelLoadsTravelDetailBySwitch() {
        assertFalse(hasTravelDetail(page(OnServiceTemplateFragment.class, 4)));
        Apollo.setToggle("global_carpool_travel_detail", true);
        assertTrue(hasTravelDetail(page(OnServiceTemplateFragment.class, 4)));
    }

    /** The same for a carpool order's waiting-for-driver panel. */
    @Test
    public void carpoolWaitingPanelLoadsTravelDetailBySwitch() {
        assertFalse(hasTravelDetail(page(WaitRspTemplateFragment.class, 1)));
        Apollo.setToggle("global_carpool_travel_detail", true);
        assertTrue(hasTravelDetail(page(WaitRspTemplateFragment.class, 1)));
    }

    private View page(Class<? extends Fragment> template, int status) {
        CarOrder order = new CarOrder();
        order.oid = "c" + status;
        order.status = status;
        // Status 4 gets substatus 4006 and any other status gets 0: the on-service test passes 4
        // and the waiting test passes 1.
        order.substatus = status == 4 ? 4006 : 0;
        order.comboType = CarOrderHelper.COMBO_TYPE_CARPOOL;
        // Saved before RidePages.open builds the page, so the page finds this carpool order as the
        // current one.
        CarOrderHelper.saveOrder(order);
        ActivityController<MainActivityImpl> controller = RidePages.open(template);
        mOpened.add(controller);
        return RidePages.shown(controller.get()).getView();
    }

    private static boolean hasTravelDetail(View view) {
        // The adapter is matched by its class name, so the check works without the test importing
        // the adapter class.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getClass().getName().equals("com.didi.component.traveldetail.adapter.TravelDetailAdapter")) {
            return true;
        }
        // Depth-first over the children; the first match anywhere under the view ends the search.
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
