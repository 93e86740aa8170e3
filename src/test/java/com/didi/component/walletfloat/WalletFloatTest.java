/*
 * Checks the wallet float on the on-service page when the saved order has showWalletFloat set. The
 * page's content container should hold a child described as "Wallet" that starts hidden. It should
 * turn visible once the order-status event is published, and on click it should publish the
 * back-home event with target "wallet". The order is shared through CarOrderHelper, so it is saved
 * before the page opens and cleared after each test.
 */
package com.didi.component.walletfloat;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.didi.component.RidePages;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.framework.template.onservice.OnServiceTemplateFragment;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.travel.psnger.model.response.CarOrder;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class WalletFloatTest {

    @After
    public void clearOrder() {
        // Clearing the saved order keeps this test's order from reaching pages opened by later
        // tests.
        CarOrderHelper.saveOrder(null);
    }

    @Test
    public void onServicePageShowsWalletFloatWhenOrderAsksAndClickGoesBackHome() {
        CarOrder order = new CarOrder();
        order.oid = "o1";
        order.status = 1;
        order.showWalletFloat = true;
        CarOrderHelper.saveOrder(order);

        MainActivityImpl activity = RidePages.open(OnServiceTemplateFragment.class).get();

        Fragment page = RidePages.shown(activity);
        ViewGroup content = page.getView().findViewById(R.id.rl_global_common_content_container);
        View wallet = findWallet(content);
        assertNotNull("wallet_float built by type on page 1010", wallet);
        assertEquals(View.GONE, wallet.getVisibility());

        // Not on service yet: the float waits for the order status.
        BaseEventPublisher.getPublisher().publish("event_order_status_received");
        assertEquals(View.VISIBLE, wallet.getVisibility());

        // Collects the targets of back-home events. The listener is subscribed only around the
        // click and removed before the assertion, so the shared publisher keeps no reference from
        // this test.
        final List<Object> backHome = new ArrayList<>();
        BaseEventPublisher.OnEventListener<String> listener = (key, target) -> backHome.add(target);
        BaseEventPublisher.getPublisher().subscribe("event_componentization_back_home", listener);
        wallet.performClick();
        BaseEventPublisher.getPublisher().unsubscribe("event_componentization_back_home", listener);
        assertEquals("wallet", backHome.get(0));
    }

    /**
     * Looks only at direct children of the container and matches the content description "Wallet"
     * exactly. Returns null when nothing matches, which the assertNotNull above then reports.
     */
    private static View findWallet(ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child.getContentDescription() != null && "Wallet".contentEquals(child.getContentDescription())) {
                return child;
            }
        }
        return null;
    }
}
