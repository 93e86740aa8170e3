/*
 * Tests JpnPayWayPresenter while FormStore holds "1024" as the chosen pay way. Each test publishes
 * one event and counts the "estimate_get_estimate" requests the presenter then publishes. The
 * subscription is removed and the page destroyed in finally blocks. pageWithPresenter is the
 * shared setup. clearForm resets the estimate item, pay way and card index the presenter may
 * write.
 */
package com.didiglobal.oasis;

import android.view.View;
import android.widget.FrameLayout;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.payway.presenter.JpnPayWayPresenter;
import com.didi.component.payway.view.IPayWayView;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.travel.psnger.model.response.EstimateItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Japan's pay way: a car type without the chosen pay way switches to its first usable one. */
@RunWith(RobolectricTestRunner.class)
public class JpnPayWayTest {

    @After
    public void clearForm() {
        FormStore.getInstance().setEstimateItem(null);
        FormStore.getInstance().setPayWay(null);
        FormStore.getInstance().setCardIndex(null);
    }

    @Test
    public void fixedPricePayWayGoneAfterCarChangeTakesFirstSignedOneAndReestimates() {
        FormStore.getInstance().setPayWay("1024"); // fixed price
        EstimateItem item = new EstimateItem();
        // The item's pay ways, in order: tag 1 "Cash" is signed but disabled, tag 256 "Card" is
        // signed, and tag 2 is signed with no msg. None is 1024. Skipping the disabled tag 1 makes
        // 256 the first usable one.
        item.parse("{\"user_pay_info\":[{\"tag\":1,\"msg\":\"Cash\",\"is_signed\":1,\"disabled\":1},"
                + "{\"tag\":256,\"msg\":\"Card\",\"card\":\"Visa 4242\",\"is_signed\":1},{\"tag\":2,\"is_signed\":1}]}");
        FormStore.getInstance().setEstimateItem(item);

        MainActivityImpl home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        CountryPresentersTest.Page page = pageWithPresenter(home);

        final List<String> events = new ArrayList<>();
        BaseEventPublisher.OnEventListener<Object> listener = new BaseEventPublisher.OnEventListener<Object>() {
            @Override
            public void onEvent(String key, Object event) {
                events.add(key);
            }
        };
        BaseEventPublisher.getPublisher().subscribe("estimate_get_estimate", listener);
        try {
            // The event carries 600 as its payload; the presenter must react by switching pay way
            // and asking for one new estimate.
            BaseEventPublisher.getPublisher().publish("estimate_change_bid_by_estimate_view", 600);
            ShadowLooper.idleMainLooper();
        } finally {
            BaseEventPublisher.getPublisher().unsubscribe("estimate_get_estimate", listener);
            page.dispatchPageDestroy(); // its presenters stop listening
        }
        assertEquals("256", FormStore.getInstance().getPayWay()); // cash is disabled
        // Exactly one re-estimate request was published for the single event.
        assertEquals(1, events.size());
    }

    @Test
    public void fixedPriceBackFromCompanySelectWithoutEstimateItemReestimates() {
        FormStore.getInstance().setPayWay("1024"); // fixed price, no estimate item held
        MainActivityImpl home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        CountryPresentersTest.Page page = pageWithPresenter(home);
        final List<String> events = new ArrayList<>();
        // Same counting listener as in the test above, written as a lambda.
        BaseEventPublisher.OnEventListener<Object> listener = (key, event) -> events.add(key);
        BaseEventPublisher.getPublisher().subscribe("estimate_get_estimate", listener);
        try {
            BaseEventPublisher.getPublisher().publish("estimate_fixed_price_back_from_company_select_");
            ShadowLooper.idleMainLooper();
        } finally {
            BaseEventPublisher.getPublisher().unsubscribe("estimate_get_estimate", listener);
            page.dispatchPageDestroy();
        }
        // The event must produce exactly one publication, and it must be the re-estimate request.
        assertEquals(List.of("estimate_get_estimate"), events);
    }

    /**
     * Builds the presenter with null extras at scene 1030. It gets a stub IPayWayView whose
     * getView returns a new FrameLayout on each call and whose other methods do nothing, so only
     * FormStore and published events can be observed. The page is created before addChild, and the
     * caller must call dispatchPageDestroy when done.
     */
    private static CountryPresentersTest.Page pageWithPresenter(MainActivityImpl home) {
        ComponentParams params = ComponentParams.from((BusinessContext) home.getBusinessContext("ride"), 1030, null);
        JpnPayWayPresenter presenter = new JpnPayWayPresenter(params);
        presenter.setIView(new IPayWayView() {
            public View getView() { return new FrameLayout(home); }
            public void setPresenter(IPresenter p) { }
            public void showLoading() { }
            public void hideLoading() { }
            public void showPayWayCouponPopup(int type, int duration, String message, String iconUrl) { }
            public void dismissPopup() { }
        });
        CountryPresentersTest.Page page = new CountryPresentersTest.Page(home);
        page.dispatchPageCreate();
        page.addChild(presenter);
        return page;
    }
}
