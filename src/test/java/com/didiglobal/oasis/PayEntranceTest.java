/*
 * Checks the Mexican pay entrance card end to end. A saved order and an unpaid bill are put in
 * place, then the pay_entrance component is added with the mexico_common set. Its view is read for
 * the action label and the price. Clicking the action is expected to publish a popup event of type
 * payment, which is caught through the shared event publisher.
 */
package com.didiglobal.oasis;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.common.base.ComponentWrap;
import com.didi.component.core.IComponent;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.unifiedPay.UnifiedPaySystem;
import com.didi.unifiedPay.sdk.model.BasicBill;
import com.didiglobal.passenger.mex.component.MexPayEntrancePresenter;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay entrance card ("pay_entrance") of the end-of-service page with Mexico's component set. */
@RunWith(RobolectricTestRunner.class)
public class PayEntranceTest {

    @After
    public void reset() {
        // Clearing the bill and the order after each test keeps this test's values from reaching
        // other tests.
        UnifiedPaySystem.setBill(null);
        CarOrderHelper.saveOrder(null);
    }

    @Test
    public void mexicanUnpaidBillShowsItsPriceAndPayOpensThePaymentPopup() {
        CarOrder order = new CarOrder();
        order.oid = "o1";
        CarOrderHelper.saveOrder(order);
        BasicBill bill = new BasicBill();
        // 2250 cents is 22.50, which the price check below finds as "22.5" whatever trailing zero
        // or currency sign the card adds.
        bill.totalFee = 2250; // cents
        UnifiedPaySystem.setBill(bill);

        IComponent component = CountryPresentersTest.addRideComponent("pay_entrance", "mexico_common", 1015,
                new FrameLayout(RuntimeEnvironment.getApplication()));
        assertTrue(component.getPresenter() instanceof MexPayEntrancePresenter);
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the pay SDK answers on the main thread

        View card = component.getView().getView();
        TextView action = card.findViewById(R.id.oc_pay_entrance_action);
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals("Pay now", action.getText().toString());
        String price = ((TextView) card.findViewById(R.id.oc_tv_pay_entrance_price)).getText().toString();
        assertTrue(price, price.contains("22.5"));

        final List<String> popups = new ArrayList<>();
        BaseEventPublisher.OnEventListener<ComponentWrap> listener = new BaseEventPublisher.OnEventListener<ComponentWrap>() {
            @Override
            public void onEvent(String key, ComponentWrap wrap) {
                popups.add(wrap.getType());
            }
        };
        // The listener is subscribed only around the click and removed in finally, so a failed
        // click cannot leave it on the shared publisher.
        BaseEventPublisher.getPublisher().subscribe("event_show_popup_component", listener);
        try {
            action.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            BaseEventPublisher.getPublisher().unsubscribe("event_show_popup_component", listener);
        }
        // Only the first popup event is checked; it must carry the payment component type.
        assertEquals("payment", popups.get(0));
    }
}
