package com.didiglobal.oasis;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.app.delegate.CompRegisterDelegate;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.common.view.card.GlobalTemplateCardView;
import com.didi.component.core.ComponentLoader;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IComponent;
import com.didi.component.core.IGroupView;
import com.didi.component.core.PresenterGroup;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.travel.psnger.core.model.response.DTSDKDriverModel;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didiglobal.passenger.rus.component.RusDANumberPresenter;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Country presenters chosen by the ride components for their country's component set. */
@RunWith(RobolectricTestRunner.class)
public class CountryPresentersTest {

    static class Page extends PresenterGroup<IGroupView> {
        Page(MainActivityImpl activity) {
            super(activity, new Bundle());
        }
    }

    @After
    public void clearOrder() {
        CarOrderHelper.saveOrder(null);
    }

    /** Builds a ride component by type on a page of the given scene and adds it to the page. */
    static IComponent addRideComponent(String type, String psid, int scene, FrameLayout container) {
        MainActivityImpl home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ComponentParams params = ComponentParams.from((BusinessContext) home.getBusinessContext("ride"), scene, new Bundle());
        params.psid = psid;
        params.type = type;
        CompRegisterDelegate.registerByProduct("ride"); // as the ride pages do when they start
        IComponent component = ComponentLoader.newComponent("ride", type);
        component.init(params, container);
        Page page = new Page(home);
        page.dispatchPageCreate();
        page.addChild(component.getPresenter());
        return component;
    }

    @Test
    public void russianDaNumberCardListsTheComplianceRows() {
        CarOrder order = new CarOrder();
        order.oid = "o1";
        order.carDriver = new DTSDKDriverModel();
        order.carDriver.complianceInfo = "{\"title\":\"Licence\",\"content\":"
                + "[{\"name\":\"Carrier\",\"value\":\"Taxi Ltd\"},{\"name\":\"Permit\",\"value\":\"\"}]}";
        CarOrderHelper.saveOrder(order);

        IComponent component = addRideComponent("danumber", "russia_common", 1010, new FrameLayout(
                org.robolectric.RuntimeEnvironment.getApplication()));
        assertTrue(component.getPresenter() instanceof RusDANumberPresenter);
        GlobalTemplateCardView card = (GlobalTemplateCardView) component.getView().getView();
        assertEquals("Licence", ((TextView) card.findViewById(R.id.global_template_card_title)).getText().toString());
        LinearLayout rows = (LinearLayout) ((LinearLayout) card.findViewById(R.id.global_template_card_small_extends)).getChildAt(0);
        assertEquals(1, rows.getChildCount()); // the row with an empty value is left out
        assertEquals("Carrier: Taxi Ltd", ((TextView) rows.getChildAt(0)).getText().toString());
    }
}
