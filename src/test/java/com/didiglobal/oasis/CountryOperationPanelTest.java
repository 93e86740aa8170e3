/*
 * Builds the ride page's operation panel component for several country component sets through
 * CountryPresentersTest.addRideComponent. It checks which presenter each set gets, which buttons
 * it lists and what a button starts. The buttons depend on the CarOrder cached through
 * CarOrderHelper, so tests save their order first and the @After method clears it. panel() lays
 * out the component's RecyclerView so rows exist, and names() reads each row's label so buttons
 * can be found by string resource. Clicks are checked through the recorded Intent, an event
 * subscription or the latest AlertDialog.
 */
package com.didiglobal.oasis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.core.IComponent;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.operationpanel.impl.presenter.GlobalWaitRespOperationPanelPresenter;
import com.didi.component.operationpanel.impl.view.ReceiptReceiveEmailActivity;
import com.didi.component.service.view.CancelInterceptPopup;
import com.didi.sdk.webview.WebViewModel;
import com.didi.travel.psnger.model.response.CarCancelTrip;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didiglobal.passenger.aus.component.AusOnServiceOperationPanelPresenter;
import com.didiglobal.passenger.jpn.component.JpnWaitRespOperationPanelPresenter;
import com.didiglobal.passenger.rus.component.RusEndServiceoperationPanelPresenter;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ride pages' button card ("operation_panel") with the country component sets' presenters. */
@RunWith(RobolectricTestRunner.class)
public class CountryOperationPanelTest {

    @After
    public void clearOrder() {
        // The cached order is shared between tests; saving null keeps one test's order from
        // shaping another test's panel.
        CarOrderHelper.saveOrder(null);
    }

    static RecyclerView panel(IComponent component) {
        RecyclerView list = (RecyclerView) component.getView().getView();
        // measure(0, 0) passes UNSPECIFIED for both dimensions. The 1000 by 2000 layout then gives
        // the RecyclerView room to create a child view for each button.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * Returns the row labels in on-screen order, so an index here is also the index of the child
     * to click.
     */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_operationpanel_item_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void russianEndOfTripCardOpensTheReceiptPage() {
        CarOrder order = new CarOrder();
        order.oid = "o5";
        order.invoiceInfo = new CarOrder.InvoiceInfo();
        // An invoice button needs showButton 1 and a page URL. The order id o5 is later expected
        // as the orderId query on that URL.
        order.invoiceInfo.showButton = 1;
        order.invoiceInfo.invoicePageUrl = "https://page.example/receipt";
        CarOrderHelper.saveOrder(order);
        IComponent component = CountryPresentersTest.addRideComponent("operation_panel", "russia_common", 1015,
                new FrameLayout(RuntimeEnvironment.getApplication()));
        assertTrue(component.getPresenter() instanceof RusEndServiceoperationPanelPresenter);
        RecyclerView list = panel(component);
        // There are two buttons with the invoice second; the first row is not checked here.
        assertEquals(2, list.getChildCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.p5_operation_panel_invoice), names(list).get(1));

        list.getChildAt(1).performClick();
        // The list's context is cast to Activity, and its shadow records the Intent that the click
        // started.
        Intent started = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(ReceiptReceiveEmailActivity.class.getName(), started.getComponent().getClassName());
        String url = ((WebViewModel) started.getSerializableExtra("web_view_model")).url;
        // startsWith plus contains leaves room for more query parameters on the page URL. The url
        // doubles as the failure message.
        assertTrue(url, url.startsWith("https://page.example/receipt") && url.contains("orderId=o5"));
    }

    @Test
    public void russianEndOfTripCardWithoutAnOrderOpensHelp() {
        // No order is saved here, so the panel falls back to a single help button.
        IComponent component = CountryPresentersTest.addRideComponent("operation_panel", "russia_common", 1015,
                new FrameLayout(RuntimeEnvironment.getApplication()));
        RecyclerView list = panel(component);
        assertEquals("[" + RuntimeEnvironment.getApplication().getString(R.string.global_operation_panel_help) + "]", names(list).toString());

        list.getChildAt(0).performClick();
        Intent started = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        String url = ((WebViewModel) started.getSerializableExtra("web_view_model")).url;
        // The help page is checked by prefix only, leaving room for any query appended to it.
        assertTrue(url, url.startsWith("https://help.example/processing-passenger-new.html"));
    }

    @Test
    public void japaneseWaitingCardCancelsWithItsOwnDialog() {
        CarOrder order = new CarOrder();
        order.oid = "o6";
        // Only the order id is set, and both sets in the loop read this same cached order.
        CarOrderHelper.saveOrder(order);
        final List<String> popups = new ArrayList<>();
        // Records each key published on the intercept-popup event. It is unsubscribed in finally
        // so it cannot count events in later tests.
        BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> listener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
            @Override
            public void onEvent(String key, BaseEventPublisher.NullEvent e) {
                popups.add(key);
            }
        };
        BaseEventPublisher.getPublisher().subscribe("event_wait_show_cancel_intercept_popup", listener);
        try {
            // Both sets are built for the same scene 1005. mexico_common gets
            // GlobalWaitRespOperationPanelPresenter and japan_common gets Japan's own presenter.
            for (String psid : new String[]{"mexico_common", "japan_common"}) {
                IComponent component = CountryPresentersTest.addRideComponent("operation_panel", psid, 1005,
                        new FrameLayout(RuntimeEnvironment.getApplication()));
                assertEquals("japan_common".equals(psid) ? JpnWaitRespOperationPanelPresenter.class
                        : GlobalWaitRespOperationPanelPresenter.class, component.getPresenter().getClass());
                RecyclerView list = panel(component);
                assertEquals(1, list.getChildCount()); // only cancel
                // Each set's single cancel button is clicked, and the count after the loop shows
                // which set published the event.
                list.getChildAt(0).performClick();
            }
        } finally {
            BaseEventPublisher.getPublisher().unsubscribe("event_wait_show_cancel_intercept_popup", listener);
        }
        // The common card hands cancelling to the intercept popup; Japan's shows its own dialog
        assertEquals(1, popups.size());
    }

    @Test
    public void cancelRuleOfAPreviewOpensWithoutACachedOrder() {
        CarCancelTrip trip = new CarCancelTrip();
        trip.show_alert_img = 1;
        trip.cancelruleUrl = "https://page.example/cancel-rule";
        Bundle args = new Bundle();
        // The trip reaches the popup only through its arguments bundle under KEY_CANCEL_TRIP; show
        // gets null as its third argument, and no order is cached.
        args.putSerializable(CancelInterceptPopup.KEY_CANCEL_TRIP, trip);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CancelInterceptPopup.show(page.getSupportFragmentManager(), CancelInterceptPopup.CancelInterceptScene.on_service, null, args);
        // Idled so the popup's fragment transaction has run before it is looked up by its tag.
        ShadowLooper.idleMainLooper();

        DialogFragment popup = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("CancelInterceptPopup");
        popup.getDialog().findViewById(R.id.ll_cancel_rule).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        // The rule URL is opened exactly as given, with no query added.
        assertEquals("https://page.example/cancel-rule", ((WebViewModel) started.getSerializableExtra("web_view_model")).url);
    }

    @Test
    public void australianTripIsSharedOnItsPlatforms() {
        OasisOrderFlowTest flow = new OasisOrderFlowTest();
        CarOrder order = new CarOrder();
        // OasisOrderFlowTest serves as a helper here: it creates the order and has it accepted
        // before the order is cached with status 4.
        order.oid = flow.newOrder();
        order.status = 4;
        flow.accept(order.oid);
        CarOrderHelper.saveOrder(order);
        IComponent component = CountryPresentersTest.addRideComponent("operation_panel", "aus_common", 1010,
                new FrameLayout(RuntimeEnvironment.getApplication()));
        assertTrue(component.getPresenter() instanceof AusOnServiceOperationPanelPresenter);
        RecyclerView list = panel(component);
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1)); // not a double click after an earlier test's
        // The share button is found by its label, so the test does not depend on where it sits in
        // the Australian button list.
        int share = names(list).indexOf(RuntimeEnvironment.getApplication().getString(R.string.global_operation_panel_share));
        list.getChildAt(share).performClick();
        // The share sheet appears later, so the test waits through OasisOrderFlowTest.await until
        // an AlertDialog exists.
        OasisOrderFlowTest.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        // Australia's platforms, in its order
        assertEquals("FACEBOOK_PLATFORM", sheet.getListView().getAdapter().getItem(0).toString());
        assertEquals("EMAIL_PLATFORM", sheet.getListView().getAdapter().getItem(1).toString());
        // Dismissed so this dialog does not stay open as the latest one.
        sheet.dismiss();
    }
}
