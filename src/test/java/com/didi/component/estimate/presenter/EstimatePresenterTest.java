/*
 * Tests EstimatePresenter with the old EstimateView and the horizontal NewHorizonEstimateView.
 * Start and end addresses go into FormStore, addBar builds the view on a set-up MainActivityImpl
 * and starts the presenter, and each test reads the chosen estimate item back from FormStore or
 * from the view. The answer comes back during the looper idle in addBar, so results can be checked
 * as soon as it returns. Using the same point as start and end gives the failure state. FormStore
 * is a shared singleton, so clearForm resets both addresses and both estimate items after each
 * test.
 */
package com.didi.component.estimate.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.core.ComponentParams;
import com.didi.component.estimate.newui.view.NewHorizonEstimateView;
import com.didi.component.estimate.view.EstimateView;
import com.didi.component.estimate.view.IEstimateView;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.travel.psnger.model.response.estimate.CarDetailInfoListModel;
import com.didi.travel.psnger.model.response.estimate.EstimateItemModel;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.function.BiFunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The estimate bar asks the route's prices and shows them; without a price it shows retry. The new
 * bar shows the cars as horizontal cards; a tap on a card chooses it.
 */
@RunWith(RobolectricTestRunner.class)
public class EstimatePresenterTest {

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

    /** Builds the bar that make gives on the ride home, driven by an estimate presenter put in out. */
    private static <V extends IEstimateView> V addBar(BiFunction<Context, ViewGroup, V> make, EstimatePresenter[] out) {
        MainActivityImpl activity = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ShadowLooper.idleMainLooper();
        BusinessContext ride = (BusinessContext) activity.getBusinessContext("ride");
        FrameLayout host = new FrameLayout(activity);
        // The host gets a fixed 1080 by 800 size so the card list can lay out its items and their
        // view holders can be found by position.
        activity.addContentView(host, new ViewGroup.LayoutParams(1080, 800));
        V view = make.apply(activity, host);
        host.addView(view.getView());
        EstimatePresenter presenter = new EstimatePresenter(ComponentParams.from(ride, 1001, new Bundle()));
        // The presenter and view are linked both ways before onAdd, so the presenter can draw its
        // first results on the view.
        presenter.setIView(view);
        view.setPresenter(presenter);
        presenter.onAdd(new Bundle());
        // Idling lets the estimate request started by onAdd finish and draw before the view is
        // returned.
        ShadowLooper.idleMainLooper();
        // The presenter is handed back through the one-slot array because the method already
        // returns the view.
        out[0] = presenter;
        return view;
    }

    @Test
    public void routePricesAreShownAndTheFirstCarIsSelected() {
        FormStore.getInstance().setStartAddress(at(-23.5505, -46.6333));
        FormStore.getInstance().setEndAddress(at(-23.5614, -46.6559));
        EstimatePresenter[] presenter = new EstimatePresenter[1];
        EstimateView view = addBar(EstimateView::new, presenter);
        // The old bar keeps four fees in the presenter's model, and the first car, level 600, is
        // chosen by itself.
        assertEquals(4, presenter[0].mCarEstimateModel.feeList.size());
        assertEquals(600, FormStore.getInstance().getEstimateItem().carLevel);
        assertEquals(View.GONE, view.getView().findViewById(R.id.estimate_error_layout).getVisibility());
    }

    @Test
    public void failedEstimateShowsRetry() {
        FormStore.getInstance().setStartAddress(at(-23.5505, -46.6333));
        FormStore.getInstance().setEndAddress(at(-23.5505, -46.6333)); // same place: the server refuses
        EstimatePresenter[] presenter = new EstimatePresenter[1];
        EstimateView view = addBar(EstimateView::new, presenter);
        assertEquals(View.VISIBLE, view.getView().findViewById(R.id.estimate_error_layout).getVisibility());
        assertTrue(FormStore.getInstance().getEstimateItem() == null);
    }

    @Test
    public void carsShowAsCardsAndATapChoosesOne() {
        FormStore.getInstance().setStartAddress(at(-23.5505, -46.6333));
        FormStore.getInstance().setEndAddress(at(-23.5614, -46.6559));
        NewHorizonEstimateView view = addBar(NewHorizonEstimateView::new, new EstimatePresenter[1]);
        RecyclerView cards = view.getView().findViewById(R.id.new_estimate_rv);
        // The new bar shows three cards for the same route, again with level 600 chosen first.
        assertEquals(3, cards.getAdapter().getItemCount());
        assertEquals(600, FormStore.getInstance().getEstimateItem().carLevel);
        RecyclerView.ViewHolder comfort = cards.findViewHolderForAdapterPosition(1);
        assertEquals("Comfort", ((TextView) comfort.itemView.findViewById(R.id.new_estimate_car_name)).getText().toString());

        comfort.itemView.performClick();
        ShadowLooper.idleMainLooper();
        // Tapping the second card chooses its level 900 and marks its item as selected in
        // FormStore.
        assertEquals(900, FormStore.getInstance().getEstimateItem().carLevel);
        assertTrue(FormStore.getInstance().getNewEstimateItem().isSelected);
        assertEquals("Comfort", FormStore.getInstance().getNewEstimateItem().carInfo.carName);

        cards.findViewHolderForAdapterPosition(1).itemView.performClick(); // the chosen card: its details
        ViewGroup details = ShadowDialog.getLatestDialog().findViewById(R.id.new_estimate_detail_list);
        // A second tap on the card already chosen opens the details dialog instead, whose first
        // row begins with the car name, two spaces and the price sign.
        assertTrue(((TextView) details.getChildAt(0)).getText().toString().startsWith("Comfort  $"));
    }

    /** A tap in the details on a car other than the chosen one chooses it, without its added price. */
    @Test
    public void detailRowOfAnotherCarChoosesItWithoutItsAddedPrice() {
        FormStore.getInstance().setStartAddress(at(-23.5505, -46.6333));
        FormStore.getInstance().setEndAddress(at(-23.5614, -46.6559));
        NewHorizonEstimateView view = addBar(NewHorizonEstimateView::new, new EstimatePresenter[1]);
        RecyclerView cards = view.getView().findViewById(R.id.new_estimate_rv);
        // The item chosen first is kept so the test can check it is chosen again by identity.
        EstimateItemModel economy = FormStore.getInstance().getNewEstimateItem();
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        EstimateItemModel comfort = FormStore.getInstance().getNewEstimateItem();
        comfort.twoPriceChoice = new EstimateItemModel.TwoPriceChoice();
        // Comfort gets a two-price choice with value 0 before the switch back; the test later
        // checks that the choice is still 0.
        comfort.twoPriceChoice.selectedValue = "0";
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertSame(economy, FormStore.getInstance().getNewEstimateItem());
        CarDetailInfoListModel page = economy.carDetail.get(0);
        // The economy detail page is given two rows, its own and comfort's first row, so its
        // dialog lists another car.
        page.carDetailModels = Arrays.asList(page.carDetailModels.get(0), comfort.carDetail.get(0).carDetailModels.get(0));

        cards.findViewHolderForAdapterPosition(0).itemView.performClick(); // the chosen card: its details
        ViewGroup details = ShadowDialog.getLatestDialog().findViewById(R.id.new_estimate_detail_list);
        // Row 1 is the comfort row added above; tapping it must choose comfort again.
        details.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertSame(comfort, FormStore.getInstance().getNewEstimateItem());
        assertEquals("0", comfort.twoPriceChoice.selectedValue);
    }

    @Test
    public void failedEstimateShowsTheReasonAndRetryAsksAgain() {
        FormStore.getInstance().setStartAddress(at(-23.5505, -46.6333));
        FormStore.getInstance().setEndAddress(at(-23.5505, -46.6333)); // same place: the server refuses
        NewHorizonEstimateView view = addBar(NewHorizonEstimateView::new, new EstimatePresenter[1]);
        View failure = view.getView().findViewById(R.id.new_estimate_abnormal);
        assertEquals(View.VISIBLE, failure.getVisibility());
        assertEquals(View.GONE, view.getView().findViewById(R.id.new_estimate_real_data_container).getVisibility());

        // Fixing the end address before the retry lets the new request succeed, so the failure
        // view hides and three cards appear.
        FormStore.getInstance().setEndAddress(at(-23.5614, -46.6559));
        failure.findViewById(R.id.new_estimate_abnormal_retry).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, failure.getVisibility());
        assertEquals(3, ((RecyclerView) view.getView().findViewById(R.id.new_estimate_rv)).getAdapter().getItemCount());
    }
}
