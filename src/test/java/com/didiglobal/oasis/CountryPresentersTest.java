/*
 * Robolectric tests that build ride components for a given component-set id (psid) and scene, then
 * check which presenter was chosen and what its view shows. addRideComponent is the shared path
 * used here and by the other test classes in the package. It starts a MainActivityImpl, fills
 * ComponentParams, registers the "ride" components, creates the component into a container, and
 * adds its presenter to a fresh Page after that page's create dispatch. The tests share singleton
 * state: CarOrderHelper's saved order, and FormStore's estimate item and Bid. Each test sets that
 * state before it builds components, and clearOrder resets it after every test.
 */
package com.didiglobal.oasis;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.app.delegate.CompRegisterDelegate;
import com.didi.compoent.pricedetail.impl.PriceDetailPresent;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.common.view.card.GlobalTemplateCardView;
import com.didi.component.core.ComponentLoader;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.realtimeprice.impl.RealTimePriceView;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IComponent;
import com.didi.component.core.IGroupView;
import com.didi.component.core.PresenterGroup;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.sdk.webview.WebViewModel;
import com.didi.travel.psnger.core.model.response.DTSDKDriverModel;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.sdk.view.tips.TipsContainer;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.didi.travel.psnger.model.response.OrderRealtimePriceCount;
import com.didiglobal.passenger.aus.component.AusRealTimePricePresenter;
import com.didiglobal.passenger.aus.component.AusPriceDetailPresenter;
import com.didiglobal.passenger.brz.component.BrzPriceDetailPresenter;
import com.didiglobal.passenger.jpn.component.JpnPriceDetailPresenter;
import com.didiglobal.passenger.rus.component.RusDANumberPresenter;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Country presenters chosen by the ride components for their country's component set. */
@RunWith(RobolectricTestRunner.class)
public class CountryPresentersTest {

    /**
     * Minimal PresenterGroup that hosts presenters in tests. Callers run dispatchPageCreate, then
     * addChild, and later removeChild or dispatchPageDestroy. It is package-private and static so
     * other test classes in the package reuse it.
     */
    static class Page extends PresenterGroup<IGroupView> {
        Page(MainActivityImpl activity) {
            super(activity, new Bundle());
        }
    }

    /**
     * Clears every singleton value these tests write, so a saved order, estimate item or Bid from
     * one test cannot change the presenter or rows seen by the next.
     */
    @After
    public void clearOrder() {
        CarOrderHelper.saveOrder(null);
        FormStore.getInstance().setEstimateItem(null);
        FormStore.getInstance().Bid = 0;
    }

    /** Builds a ride component by type on a page of the given scene and adds it to the page. */
    static IComponent addRideComponent(String type, String psid, int scene, FrameLayout container) {
        // Same as the overload below, with an empty Bundle for components that read no extras.
        return addRideComponent(type, psid, scene, container, new Bundle());
    }

    /**
     * The extras go into ComponentParams.from; the price detail tests pass their fee JSON this
     * way. psid and type are set on the params before init, and the components are registered
     * before newComponent looks up "ride"/type. The page is created before the presenter is added
     * as its child.
     */
    static IComponent addRideComponent(String type, String psid, int scene, FrameLayout container, Bundle extras) {
        MainActivityImpl home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ComponentParams params = ComponentParams.from((BusinessContext) home.getBusinessContext("ride"), scene, extras);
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
        // The saved order's driver carries compliance JSON with one title and three rows. Carrier
        // has a value, Permit has an empty value, and Plate has no value key, so only Carrier
        // should survive.
        CarOrder order = new CarOrder();
        order.oid = "o1";
        order.carDriver = new DTSDKDriverModel();
        order.carDriver.complianceInfo = "{\"title\":\"Licence\",\"content\":"
                + "[{\"name\":\"Carrier\",\"value\":\"Taxi Ltd\"},{\"name\":\"Permit\",\"value\":\"\"},{\"name\":\"Plate\"}]}";
        CarOrderHelper.saveOrder(order);

        // Scene 1010 with the "russia_common" set must resolve to the Russian presenter, whose
        // view is a GlobalTemplateCardView.
        IComponent component = addRideComponent("danumber", "russia_common", 1010, new FrameLayout(
                org.robolectric.RuntimeEnvironment.getApplication()));
        assertTrue(component.getPresenter() instanceof RusDANumberPresenter);
        GlobalTemplateCardView card = (GlobalTemplateCardView) component.getView().getView();
        assertEquals("Licence", ((TextView) card.findViewById(R.id.global_template_card_title)).getText().toString());
        // The compliance rows sit in the first child of the card's small-extends layout. Each row
        // reads "name: value", so Carrier/Taxi Ltd becomes "Carrier: Taxi Ltd".
        LinearLayout rows = (LinearLayout) ((LinearLayout) card.findViewById(R.id.global_template_card_small_extends)).getChildAt(0);
        assertEquals(1, rows.getChildCount()); // the rows with an empty or no value are left out
        assertEquals("Carrier: Taxi Ltd", ((TextView) rows.getChildAt(0)).getText().toString());
    }

    /** Opens the price detail of the component set with one total row; the texts of its rows. */
    static String[] priceDetailRows(String psid, Class<?> presenter) {
        Bundle extras = new Bundle();
        // One fee item whose real_pay total is "23". The first row of every country shows "23",
        // and any further row is that country's explanation.
        extras.putString("BUNDLE_PRICE_DETAIL", "{\"estimated_fee_detail\":{\"items\":[{\"real_pay\":"
                + "{\"total_fee_name\":\"Total\",\"currency_symbol\":\"$\",\"total_fee_data\":\"23\"}}]}}");
        FrameLayout container = new FrameLayout(org.robolectric.RuntimeEnvironment.getApplication());
        IComponent component = addRideComponent("price_detail", psid, 1030, container, extras);
        assertEquals(presenter, component.getPresenter().getClass());
        RecyclerView list = component.getView().getView().findViewById(R.id.recycler_view);
        // RecyclerView creates its child views only when it is laid out, so a measure and a
        // 1000x2000 layout are needed. Without them getChildCount is 0 and the array would be
        // empty.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        String[] rows = new String[list.getChildCount()];
        for (int i = 0; i < rows.length; i++) {
            // Row 0 is the total and is read from R.id.price. Later rows are explanation rows and
            // are read from R.id.content.
            TextView text = list.getChildAt(i).findViewById(i == 0 ? R.id.price : R.id.content);
            rows[i] = text.getText().toString();
        }
        return rows;
    }

    /**
     * Resolves a string resource through the test application so expected texts match whatever the
     * resources hold.
     */
    static String text(int res) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(res);
    }

    @Test
    public void priceDetailExplainsEachCountrysTaxiPrice() {
        // One estimate item is shared through FormStore. Each case changes Bid and countPriceType
        // on it, then builds a fresh component, so every lookup sees only that case's values.
        EstimateItem item = new EstimateItem();
        FormStore.getInstance().setEstimateItem(item);
        FormStore.getInstance().Bid = 383;
        item.countPriceType = 1; // a metered price
        assertArrayEquals(new String[]{"23", text(R.string.global_price_detail_content_aus_no_fixed_price)},
                priceDetailRows("aus_common", AusPriceDetailPresenter.class));

        FormStore.getInstance().Bid = 368;
        item.countPriceType = 2; // a fixed price
        assertArrayEquals(new String[]{"23", text(R.string.global_price_detail_content_brazil_fixed_price)},
                priceDetailRows("brazil_common", BrzPriceDetailPresenter.class));

        FormStore.getInstance().Bid = 378;
        item.countPriceType = 100; // the airport's fixed price
        assertArrayEquals(new String[]{"23", text(R.string.global_price_detail_content_jp_airport)},
                priceDetailRows("japan_common", JpnPriceDetailPresenter.class));

        // Another country's set keeps the common presenter, which drops the empty explanation
        assertArrayEquals(new String[]{"23"}, priceDetailRows("mexico_common", PriceDetailPresent.class));
    }

    @Test
    public void priceRuleRowOpensTheRulePageAtTheDestination() {
        // Besides the total, the JSON has destination coordinates and extra_data with a
        // charge_date. The charge_date gives the list a second, clickable price-rule row at index
        // 1.
        Bundle extras = new Bundle();
        extras.putString("BUNDLE_PRICE_DETAIL", "{\"dest_lat\":19.43,\"dest_lng\":-99.13,\"estimated_fee_detail\":{\"items\":[{\"real_pay\":"
                + "{\"total_fee_name\":\"Total\",\"total_fee_data\":\"23\"}}],\"extra_data\":{\"charge_date\":\"Mon\"}}}");
        IComponent component = addRideComponent("price_detail", "mexico_common", 1030,
                new FrameLayout(org.robolectric.RuntimeEnvironment.getApplication()), extras);
        RecyclerView list = component.getView().getView().findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(1).performClick();
        // Robolectric's shadow activity records the Intent that the click started. Its
        // "web_view_model" extra holds the rule page URL, whose query must repeat the destination
        // exactly: "19.43" and "-99.13".
        Intent started = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        Uri url = Uri.parse(((WebViewModel) started.getSerializableExtra("web_view_model")).url);
        assertEquals("19.43", url.getQueryParameter("dest_lat"));
        assertEquals("-99.13", url.getQueryParameter("dest_lng"));
    }

    @Test
    public void australianTripPriceShowsTheRunningPriceWithoutTheFixedPriceGuide() {
        // Order "o7" is saved with isCapPrice 1 before the presenter is built, so both the price
        // events and the guide check below relate to this order.
        CarOrder order = new CarOrder();
        order.oid = "o7";
        order.isCapPrice = 1;
        CarOrderHelper.saveOrder(order);
        MainActivityImpl home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ComponentParams params = ComponentParams.from((BusinessContext) home.getBusinessContext("ride"), 1010, new Bundle());
        // The view and presenter are built and linked both ways by hand instead of through the
        // loader. The presenter is then added to a created Page like a loaded component.
        RealTimePriceView view = new RealTimePriceView(home, new FrameLayout(home));
        AusRealTimePricePresenter presenter = new AusRealTimePricePresenter(params);
        view.setPresenter(presenter);
        presenter.setIView(view);
        Page page = new Page(home);
        page.dispatchPageCreate();
        page.addChild(presenter);
        // Before any price event for the order arrives, the view stays in its loading state.
        assertTrue(view.isLoading());

        OrderRealtimePriceCount other = new OrderRealtimePriceCount();
        other.oid = "o8";
        other.totalFeeText = "A$9";
        BaseEventPublisher.getPublisher().publish("event_realtime_time_price_count", other);
        assertTrue(view.isLoading()); // another order's price is not shown

        // A price event whose oid matches the saved order "o7" replaces the loading state with its
        // totalFeeText, "A$12".
        OrderRealtimePriceCount count = new OrderRealtimePriceCount();
        count.oid = "o7";
        count.totalFeeText = "A$12";
        BaseEventPublisher.getPublisher().publish("event_realtime_time_price_count", count);
        assertEquals("A$12", ((TextView) view.getView().findViewById(R.id.real_time_price_text)).getText().toString());
        // Australia shows no guide over the capped price
        ViewGroup content = home.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            assertTrue(!(content.getChildAt(i) instanceof TipsContainer));
        }
        // Takes the presenter off the page so it is detached from the page before the next test.
        page.removeChild(presenter);
    }
}
