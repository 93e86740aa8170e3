/*
 * Builds the "form_options" component with an empty psid at scene 1030. Before that, FormStore
 * lists the rows to show (options, then dispatch fee) and holds an estimate item parsed with a
 * dispatch-fee config. The test opens row 0's picker, picks a value, confirms it, and presses
 * Done. It then checks that the accessible-car choice is saved and the dispatch fee keeps its
 * first entry. clearStore resets the four FormStore values involved.
 */
package com.didiglobal.oasis;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.core.IComponent;
import com.didi.component.formoptions.impl.FormOptionsPresent;
import com.didi.sdk.view.picker.NumberPickerView;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The ride form's options popup ("form_options"): rows from the form, picks saved on Done. */
@RunWith(RobolectricTestRunner.class)
public class FormOptionsTest {

    @After
    public void clearStore() {
        FormStore.getInstance().setFormViewAddedItems(null);
        FormStore.getInstance().setEstimateItem(null);
        FormStore.getInstance().setAccessibleCar(false);
        FormStore.getInstance().setDispatchFee(null);
    }

    /**
     * Measures and lays out again on every call, so the returned child reflects the adapter's
     * latest state after a click. A list that was never laid out has no children.
     */
    private static View row(RecyclerView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(i);
    }

    @Test
    public void accessibleCarPickedInThePopupIsSavedOnDone() {
        // The two view types listed here set the row count and order: options at index 0, dispatch
        // fee at index 1. That is why the adapter must report 2.
        FormStore.getInstance().setFormViewAddedItems(Arrays.asList(FormOptionsPresent.VIEW_TYPE_OPTIONS,
                FormOptionsPresent.VIEW_TYPE_DISPATCH_FEE));
        EstimateItem item = new EstimateItem();
        // The dispatch-fee list has "No fee" (value 0) and "+200" (value 200). With nothing
        // picked, row 1 shows the first entry's name.
        item.parse("{\"estimate_id\":\"e1\",\"dispatch_fee_config\":{\"add_dispatch_fee\":\"Dispatch fee\","
                + "\"dispatch_fee_list\":[{\"name\":\"No fee\",\"value\":0},{\"name\":\"+200\",\"value\":200}]}}");
        FormStore.getInstance().setEstimateItem(item);

        IComponent component = CountryPresentersTest.addRideComponent("form_options", "", 1030,
                new FrameLayout(RuntimeEnvironment.getApplication()));
        View root = component.getView().getView();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Dispatch fee", ((TextView) row(list, 1).findViewById(R.id.title)).getText().toString());
        assertEquals("No fee", ((TextView) row(list, 1).findViewById(R.id.content)).getText().toString());

        View options = row(list, 0);
        options.performClick(); // opens the row's picker
        NumberPickerView picker = options.findViewById(R.id.picker);
        assertEquals(View.VISIBLE, picker.getVisibility());
        // While the row's picker is open, the popup's Done button is disabled.
        assertEquals(false, root.findViewById(R.id.button).isEnabled());
        // Picker value 1 is the accessible-car choice. After confirming, row 0's content shows the
        // accessible string.
        picker.setValue(1);
        options.findViewById(R.id.confirm_btn).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.global_ride_options_accessible),
                ((TextView) row(list, 0).findViewById(R.id.content)).getText().toString());

        root.findViewById(R.id.button).performClick(); // Done
        assertTrue(FormStore.getInstance().isAccessibleCar());
        // The dispatch fee was never changed, so Done saves its first entry, "No fee".
        assertEquals("No fee", FormStore.getInstance().getDispatchFee().name);
    }
}
