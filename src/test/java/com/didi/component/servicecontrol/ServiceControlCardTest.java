package com.didi.component.servicecontrol;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.comp_xpanel.AbsGlobalXPanelPresenter;
import com.didi.component.core.IPresenter;
import com.didi.component.core.PresenterGroup;
import com.didi.component.framework.template.onservice.OnServiceTemplateFragment;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didichuxing.xpanel.base.XPanelCardData;
import com.quavaro.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The unpaid-cash intercept card comes as a server card of the trip page's panel: the panel SDK
 * asks the page's xpanel for its template "service_control_card", the component index builds the
 * card, and its button opens the card's link.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceControlCardTest {
    private BusinessContext ride;

    @After
    public void reset() {
        ride.getNavigation().popBackStack();
        ShadowLooper.idleMainLooper();
        CarOrderHelper.saveOrder(null);
    }

    @Test
    public void serverCardShowsTheUnpaidFareAndItsButtonOpensTheLink() throws Exception {
        CarOrder order = new CarOrder();
        order.oid = "sc1";
        order.status = 4;
        CarOrderHelper.saveOrder(order);
        MainActivityImpl activity = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ShadowLooper.idleMainLooper();
        ride = (BusinessContext) activity.getBusinessContext("ride");
        ride.getNavigation().transition(ride, new Intent().setClassName(activity, OnServiceTemplateFragment.class.getName()));
        ShadowLooper.idleMainLooper();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Field top = Class.forName("com.didi.component.base.BaseFragment").getDeclaredField("mTopPresenter");
        top.setAccessible(true);
        AbsGlobalXPanelPresenter<?> xpanel = find((PresenterGroup<?>) top.get(page));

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

    private static AbsGlobalXPanelPresenter<?> find(PresenterGroup<?> group) {
        for (IPresenter child : group.getChildren()) {
            if (child instanceof AbsGlobalXPanelPresenter) {
                return (AbsGlobalXPanelPresenter<?>) child;
            }
            if (child instanceof PresenterGroup) {
                AbsGlobalXPanelPresenter<?> found = find((PresenterGroup<?>) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
