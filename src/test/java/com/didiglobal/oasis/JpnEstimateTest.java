/*
 * Drives JpnEstimatePresenter from request to listed cars. The test sets a device location, starts
 * the main activity and advances the looper, puts a route into FormStore, and links view and
 * presenter by hand on a Page. It then publishes "estimate_get_estimate" while listening on
 * "estimate_result". The last result must be TRUE, the estimate model saved in FormStore must have
 * fees, and the view's list must have rows. clearForm resets the four FormStore values the flow
 * writes.
 */
package com.didiglobal.oasis;

import android.widget.FrameLayout;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.jpn.presenter.JpnEstimatePresenter;
import com.didi.component.jpn.view.JpnEstimateView;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.MainActivityImpl;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Japan's estimate presenter: the configured cars are priced for the form's route. */
@RunWith(RobolectricTestRunner.class)
public class JpnEstimateTest {

    @After
    public void clearForm() {
        FormStore.getInstance().setStartAddress(null);
        FormStore.getInstance().setEndAddress(null);
        FormStore.getInstance().setEstimateModel(null);
        FormStore.getInstance().setEstimateItem(null);
    }

    private static Address at(double lat, double lng) {
        Address address = new Address();
        address.latitude = lat;
        address.longitude = lng;
        return address;
    }

    @Test
    public void estimateAskedForTheFormsRoutePricesTheConfiguredCars() {
        // The location is set before the activity is built, so startup already sees it.
        DIDILocationManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .setLocation(new DIDILocation(19.43, -99.13)); // a served city: its cars are configured
        MainActivityImpl home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        // Five one-second idle steps move the main looper's clock five seconds forward, running
        // timed tasks queued during startup before the form is filled.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        FormStore.getInstance().setStartAddress(at(19.4326, -99.1332));
        FormStore.getInstance().setEndAddress(at(19.4270, -99.1677));

        // No extras Bundle is passed; the presenter gets the route from FormStore.
        ComponentParams params = ComponentParams.from((BusinessContext) home.getBusinessContext("ride"), 1030, null);
        FrameLayout container = new FrameLayout(home);
        // -1 is MATCH_PARENT for width and height, so the container fills the activity's content.
        home.addContentView(container, new FrameLayout.LayoutParams(-1, -1)); // the page's panel
        JpnEstimateView view = new JpnEstimateView(home, container, false);
        container.addView(view.getView());
        JpnEstimatePresenter presenter = new JpnEstimatePresenter(params);
        presenter.setIView(view);
        view.setPresenter(presenter);
        CountryPresentersTest.Page page = new CountryPresentersTest.Page(home);
        page.dispatchPageCreate();
        page.addChild(presenter);

        // Collects every "estimate_result" payload; only the last one is checked.
        final List<Object> results = new ArrayList<>();
        BaseEventPublisher.OnEventListener<Object> listener = new BaseEventPublisher.OnEventListener<Object>() {
            @Override
            public void onEvent(String key, Object ok) {
                results.add(ok);
            }
        };
        BaseEventPublisher.getPublisher().subscribe("estimate_result", listener);
        try {
            BaseEventPublisher.getPublisher().publish("estimate_get_estimate");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        } finally {
            BaseEventPublisher.getPublisher().unsubscribe("estimate_result", listener);
            page.dispatchPageDestroy(); // its presenters stop listening
        }
        assertEquals(Boolean.TRUE, results.get(results.size() - 1));
        assertTrue(FormStore.getInstance().getEstimateModel().feeList.size() > 0);
        androidx.recyclerview.widget.RecyclerView list = view.getView().findViewById(com.quavaro.R.id.rv_estimate_list);
        assertTrue(list.getAdapter().getItemCount() > 0); // the priced cars are listed
    }
}
