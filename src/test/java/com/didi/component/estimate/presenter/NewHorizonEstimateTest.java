package com.didi.component.estimate.presenter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.core.ComponentParams;
import com.didi.component.estimate.newui.view.NewHorizonEstimateView;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.MainActivityImpl;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The new estimate bar shows the route's cars as horizontal cards; a tap on a card chooses it. */
@RunWith(RobolectricTestRunner.class)
public class NewHorizonEstimateTest {

    @After
    public void clearForm() {
        FormStore.getInstance().setStartAddress(null);
        FormStore.getInstance().setEndAddress(null);
        FormStore.getInstance().setEstimateItem(null);
        FormStore.getInstance().setNewEstimateItem(null);
    }

    private static Address at(double lat, double lng) {
        Address address = new Address();
        address.latitude = lat;
        address.longitude = lng;
        return address;
    }

    private static NewHorizonEstimateView addBar() {
        MainActivityImpl activity = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ShadowLooper.idleMainLooper();
        BusinessContext ride = (BusinessContext) activity.getBusinessContext("ride");
        FrameLayout host = new FrameLayout(activity);
        activity.addContentView(host, new ViewGroup.LayoutParams(1080, 800));
        NewHorizonEstimateView view = new NewHorizonEstimateView(activity, host);
        host.addView(view.getView());
        EstimatePresenter presenter = new EstimatePresenter(ComponentParams.from(ride, 1001, new Bundle()));
        presenter.setIView(view);
        view.setPresenter(presenter);
        presenter.onAdd(new Bundle());
        ShadowLooper.idleMainLooper();
        return view;
    }

    @Test
    public void carsShowAsCardsAndATapChoosesOne() {
        FormStore.getInstance().setStartAddress(at(-23.5505, -46.6333));
        FormStore.getInstance().setEndAddress(at(-23.5614, -46.6559));
        NewHorizonEstimateView view = addBar();
        RecyclerView cards = view.getView().findViewById(R.id.new_estimate_rv);
        assertEquals(3, cards.getAdapter().getItemCount());
        assertEquals(600, FormStore.getInstance().getEstimateItem().carLevel);
        RecyclerView.ViewHolder comfort = cards.findViewHolderForAdapterPosition(1);
        assertEquals("Comfort", ((TextView) comfort.itemView.findViewById(R.id.new_estimate_car_name)).getText().toString());

        comfort.itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(900, FormStore.getInstance().getEstimateItem().carLevel);
        assertTrue(FormStore.getInstance().getNewEstimateItem().isSelected);
        assertEquals("Comfort", FormStore.getInstance().getNewEstimateItem().carInfo.carName);

        cards.findViewHolderForAdapterPosition(1).itemView.performClick(); // the chosen card: its details
        ViewGroup details = ShadowDialog.getLatestDialog().findViewById(R.id.new_estimate_detail_list);
        assertTrue(((TextView) details.getChildAt(0)).getText().toString().startsWith("Comfort  $"));
    }

    @Test
    public void failedEstimateShowsTheReasonAndRetryAsksAgain() {
        FormStore.getInstance().setStartAddress(at(-23.5505, -46.6333));
        FormStore.getInstance().setEndAddress(at(-23.5505, -46.6333)); // same place: the server refuses
        NewHorizonEstimateView view = addBar();
        View failure = view.getView().findViewById(R.id.new_estimate_abnormal);
        assertEquals(View.VISIBLE, failure.getVisibility());
        assertEquals(View.GONE, view.getView().findViewById(R.id.new_estimate_real_data_container).getVisibility());

        FormStore.getInstance().setEndAddress(at(-23.5614, -46.6559));
        failure.findViewById(R.id.new_estimate_abnormal_retry).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, failure.getVisibility());
        assertEquals(3, ((RecyclerView) view.getView().findViewById(R.id.new_estimate_rv)).getAdapter().getItemCount());
    }
}
