/*
 * Builds a form in FormStore with a start and end address, cash payment, an estimate model whose
 * fixed-price route data is available, and a fixed-price estimate item at 1500. It then creates
 * the ride product's service component for page 1030 with psid japan_common and checks that its
 * presenter is a JpnConfirmServicePresenter. The presenter is added to a hand-made Page group that
 * records dialog ids instead of showing dialogs. Pressing send and then publishing a successful
 * estimate result, with a 1800 item in the form, must show exactly dialog 0x4785; cancelling it
 * through the page's dialog action must put the old 1500 item object back in the form. tearDown
 * clears the form and signs out, since both stores are reached through getInstance and would carry
 * over to later tests.
 */
package com.didi.component.service;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.didi.component.business.data.form.FormStore;
import com.didi.app.delegate.CompRegisterDelegate;
import com.didi.component.core.ComponentLoader;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IComponent;
import com.didi.component.core.IGroupView;
import com.didi.component.core.PresenterGroup;
import com.didi.component.core.dialog.DialogInfo;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.service.jpn.JpnConfirmServicePresenter;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.didi.travel.psnger.model.response.EstimateModel;
import com.didi.travel.psnger.model.response.FixedPriceRouteData;
import com.didi.travel.psnger.model.response.PayWayModel;
import com.didi.travel.psnger.model.response.PricingItem;
import com.didi.unifylogin.store.LoginStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Japan's confirm page service: a fixed price is asked again before the order goes out. */
@RunWith(RobolectricTestRunner.class)
public class JpnConfirmServiceTest {

    /** The confirm page, showing its dialogs in a list. */
    static class Page extends PresenterGroup<IGroupView> {
        /**
         * Ids of the dialogs currently showing, in the order they were shown. Dismissing removes
         * by value, so with a repeated id only the first entry goes.
         */
        final List<Integer> dialogs = new ArrayList<>();

        Page(MainActivityImpl activity) {
            // An empty Bundle serves as the group's arguments.
            super(activity, new Bundle());
        }

        @Override
        protected void showDialog(DialogInfo info) {
            dialogs.add(info.getDialogId());
        }

        @Override
        protected void dismissDialog(int dialogId) {
            // Integer.valueOf makes this call remove(Object), not remove(int index), so the id is
            // never taken as a list position.
            dialogs.remove(Integer.valueOf(dialogId));
        }
    }

    @After
    public void tearDown() {
        FormStore.getInstance().clear();
        LoginStore.getInstance().loginOutClean();
    }

    /**
     * Builds an item priced only by a fixed price: pricing type 2, one pricing entry of type 2
     * with the given price, one default pay way, and a fee display of the yen sign plus the price,
     * e.g. "¥1500" for "1500".
     */
    private static EstimateItem fixedPriced(String price) {
        EstimateItem item = new EstimateItem();
        item.pricingType = 2;
        PricingItem fixed = new PricingItem();
        fixed.type = 2;
        fixed.pricingPrice = price;
        item.pricingList = Collections.singletonList(fixed);
        item.payWayList = Collections.singletonList(new PayWayModel.PayWayItem());
        item.feeDisplay = "¥" + price;
        return item;
    }

    @Test
    public void aChangedFixedPriceIsAskedAboutAndCancellingKeepsTheOldPrice() {
        // A fully set-up activity supplies the ride business context the component is created
        // from.
        MainActivityImpl home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        // Login state is shared across tests, so tearDown signs out again.
        LoginStore.getInstance().setToken("t1", "42");
        FormStore form = FormStore.getInstance();
        Address start = new Address();
        start.latitude = 35.6812;
        start.longitude = 139.7671;
        form.setStartAddress(start);
        form.setEndAddress(new Address());
        form.setPayWay("cash");
        EstimateModel model = new EstimateModel();
        model.errno = 0;
        // The route data is marked available and starts at the same point as the form's start
        // address.
        model.fixedPriceRoutedata = new FixedPriceRouteData();
        model.fixedPriceRoutedata.roadAvailable = 1;
        model.fixedPriceRoutedata.startLat = start.latitude;
        model.fixedPriceRoutedata.startLng = start.longitude;
        form.setEstimateModel(model);
        EstimateItem old = fixedPriced("1500");
        form.setEstimateItem(old);

        // The page id 1030, psid and type are all set on the params before the component is
        // created from them.
        ComponentParams params = ComponentParams.from((BusinessContext) home.getBusinessContext("ride"), 1030, null);
        params.psid = "japan_common";
        params.type = "service";
        // Registers the ride product's components before newComponent looks one up by product and
        // type.
        CompRegisterDelegate.registerByProduct("ride");
        IComponent component = ComponentLoader.newComponent("ride", "service");
        component.init(params, new FrameLayout(home));
        assertTrue(component.getPresenter() instanceof JpnConfirmServicePresenter);
        Page page = new Page(home);
        // The page is created before the presenter joins it through addChild.
        page.dispatchPageCreate();
        page.addChild(component.getPresenter());
        try {
            BaseEventPublisher.getPublisher().publish("event_confirm_send_button_click");
            // The fixed price is being asked again; the new estimate comes with another price.
            form.setEstimateItem(fixedPriced("1800"));
            // true marks the estimate as successful. The dialog is expected to be recorded during
            // this publish, with no looper run.
            BaseEventPublisher.getPublisher().publish("estimate_result", true);
            assertEquals(Collections.singletonList(0x4785), page.dialogs);
            // The id passed back must match the one that was shown.
            page.dispatchDialogAction(0x4785, 1); // cancel
            // assertSame, not assertEquals: after the cancel, the form must hold the very item
            // object saved before the send.
            assertSame(old, form.getEstimateItem());
        } finally {
            // Runs the page's destroy even when an assertion fails.
            page.dispatchPageDestroy();
        }
    }
}
