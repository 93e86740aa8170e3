/*
 * Checks that a server-sent card with template "service_control_card" is built on the on-service
 * trip page and wired up. The test saves an order, opens the page through RidePages, and takes the
 * page's xpanel presenter. It asks the presenter for the card with a JSON payload, reads the title
 * and button views, and clicks the button. The click is expected to start MultiLocaleActivity for
 * the card's link.
 */
package com.didi.component.servicecontrol;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.component.RidePages;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.comp_xpanel.AbsGlobalXPanelPresenter;
import com.didi.component.framework.template.onservice.OnServiceTemplateFragment;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didichuxing.xpanel.base.XPanelCardData;
import com.quavaro.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The unpaid-cash intercept card comes as a server card of the trip page's panel: the panel SDK
 * asks the page's xpanel for its template "service_control_card", the component index builds the
 * card, and its button opens the card's link.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceControlCardTest {
    private MainActivityImpl activity;

    @After
    public void reset() {
        RidePages.close(activity);
    }

    @Test
    public void serverCardShowsTheUnpaidFareAndItsButtonOpensTheLink() throws Exception {
        CarOrder order = new CarOrder();
        order.oid = "sc1";
        order.status = 4;
        // The order is saved before the page opens, so the page has an order when it is built.
        CarOrderHelper.saveOrder(order);
        activity = RidePages.open(OnServiceTemplateFragment.class).get();
        AbsGlobalXPanelPresenter<?> xpanel = RidePages.presenter(RidePages.shown(activity), AbsGlobalXPanelPresenter.class);

        // The id "c1" and the JSON fields type, title, button_text and link are the card's whole
        // input here; the last argument is passed as null.
        XPanelCardData card = xpanel.getViewById("c1", "service_control_card", new JSONObject(
                "{\"type\":1,\"title\":\"Unpaid cash trip\",\"button_text\":\"Pay now\","
                        + "\"link\":\"OneTravel://one/language\"}"), null);
        View view = card.view;
        assertEquals("Unpaid cash trip", ((TextView) view.findViewById(R.id.global_template_card_title)).getText().toString());
        TextView button = view.findViewById(R.id.global_template_card_btn);
        assertEquals("Pay now", button.getText().toString());
        button.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.didi.sdk.sidebar.setup.mutilocale.MultiLocaleActivity.class.getName(), started.getComponent().getClassName());
    }
}
