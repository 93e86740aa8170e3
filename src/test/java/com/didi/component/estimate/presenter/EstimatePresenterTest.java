package com.didi.component.estimate.presenter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.core.ComponentParams;
import com.didi.component.estimate.view.EstimateView;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.MainActivityImpl;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The estimate bar asks the route's prices and shows them; without a price it shows retry. */
@RunWith(RobolectricTestRunner.class)
public class EstimatePresenterTest {

    @After
    public void clearForm() {
        FormStore.getInstance().setStartAddress(null);
        FormStore.getInstance().setEndAddress(null);
        FormStore.getInstance().setEstimateItem(null);
    }

    private static Address at(double lat, double lng) {
        Address address = new Address();
        address.latitude = lat;
        address.longitude = lng;
        return address;
    }

    private static EstimateView addEstimate(EstimatePresenter[] out) {
        MainActivityImpl activity = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ShadowLooper.idleMainLooper();
        BusinessContext ride = (BusinessContext) activity.getBusinessContext("ride");
        FrameLayout host = new FrameLayout(activity);
        activity.addContentView(host, new ViewGroup.LayoutParams(1080, 600));
        EstimateView view = new EstimateView(activity, host);
        host.addView(view.getView());
        EstimatePresenter presenter = new EstimatePresenter(ComponentParams.from(ride, 1001, new Bundle()));
        presenter.setIView(view);
        view.setPresenter(presenter);
        presenter.onAdd(new Bundle());
        ShadowLooper.idleMainLooper();
        out[0] = presenter;
        return view;
    }

    @Test
    public void routePricesAreShownAndTheFirstCarIsSelected() {
        FormStore.getInstance().setStartAddress(at(-23.5505, -46.6333));
        FormStore.getInstance().setEndAddress(at(-23.5614, -46.6559));
        EstimatePresenter[] presenter = new EstimatePresenter[1];
        EstimateView view = addEstimate(presenter);
        assertEquals(3, presenter[0].mCarEstimateModel.feeList.size());
        assertEquals(600, FormStore.getInstance().getEstimateItem().carLevel);
        assertEquals(View.GONE, view.getView().findViewById(R.id.estimate_error_layout).getVisibility());
    }

    @Test
    public void failedEstimateShowsRetry() {
        FormStore.getInstance().setStartAddress(at(-23.5505, -46.6333));
        FormStore.getInstance().setEndAddress(at(-23.5505, -46.6333)); // same place: the server refuses
        EstimatePresenter[] presenter = new EstimatePresenter[1];
        EstimateView view = addEstimate(presenter);
        assertEquals(View.VISIBLE, view.getView().findViewById(R.id.estimate_error_layout).getVisibility());
        assertTrue(FormStore.getInstance().getEstimateItem() == null);
    }
}
