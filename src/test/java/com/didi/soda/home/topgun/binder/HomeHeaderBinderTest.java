/*
 * Tests the home header binder with a header model that carries one filter of show type 5. It
 * checks the address placeholder, then taps the filter's entry in the filter bar. The tap is
 * expected to mark the filter's only item selected on the model object itself and to record the
 * out-filter click as the latest OmegaSDK event.
 */
package com.didi.soda.home.topgun.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.soda.customer.base.binder.ComponentLogicUnit;
import com.didi.soda.home.topgun.binder.model.HomeHeaderRvModel;
import com.didi.soda.home.topgun.model.FilterModel;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.quavaro.R;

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

@RunWith(RobolectricTestRunner.class)
public class HomeHeaderBinderTest {

    /** The home header shows the address and its filter bar; tapping a checkbox filter toggles it. */
    @Test
    public void headerShowsFiltersAndTogglesCheckboxFilter() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FilterModel filter = new FilterModel();
        filter.mHeadLine = "Free delivery";
        filter.mShowType = 5;
        filter.outFilterId = "f1";
        FilterModel.FilterComponent component = new FilterModel.FilterComponent();
        // A single default item; the assertion later reads this same object, so the toggle must
        // change the model in place.
        component.mItems.add(new FilterModel.FilterItemRvModel());
        filter.mFilterComponent.add(component);
        HomeHeaderRvModel model = new HomeHeaderRvModel();
        model.mFilterModels = new ArrayList<>(List.of(filter));

        // A logic unit built with a null argument and nulls for the other three parameters are
        // enough to bind here.
        HomeHeaderBinder binder = new HomeHeaderBinder(new ComponentLogicUnit(null), null, null, null);
        HomeHeaderBinder.ViewHolder holder = binder.create(LayoutInflater.from(activity), new FrameLayout(activity));
        // The model is set on the holder and also passed to bind.
        holder.setItem(model);
        binder.bind(holder, model);
        // No address is set on the model, so the header shows the locating placeholder.
        assertEquals("Locating…", ((TextView) holder.itemView.findViewById(R.id.customer_tv_home_address)).getText().toString());

        // Advances the main looper by one second so work posted with a delay has run before the
        // filter bar is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The filter layout's first child is the bar, and the bar's child 0 is the only filter.
        ViewGroup bar = (ViewGroup) ((ViewGroup) holder.itemView.findViewById(R.id.customer_fl_home_feed_filter_layout)).getChildAt(0);
        bar.getChildAt(0).performClick();
        assertTrue(component.mItems.get(0).mIsSelected);
        List<String> events = OmegaSDK.recentEvents();
        assertEquals("sailing_c_x_home_filter_out_ck", events.get(events.size() - 1));
    }
}
