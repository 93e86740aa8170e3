/*
 * Covers saving the trip's destination across two activities. The on-service page is built from a
 * saved order and FormStore's end address. It shows the destination name, and a tap on it starts
 * SaveAddressActivity. On that activity, choosing home and then save must show the saved toast and
 * finish it. A second test presses the title bar's back while the save is pending and expects the
 * activity to stay until the looper is idled. A third test checks CommonAddressSaved's message
 * parsing when the detail is not JSON. clear() resets the order and FormStore, both held
 * process-wide.
 */
package com.didi.component.address;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.component.RidePages;
import com.didi.component.address.activity.SaveAddressActivity;
import com.didi.component.address.helper.CommonAddressSaved;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.framework.template.onservice.OnServiceTemplateFragment;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.travel.psnger.model.response.CarOrder;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trip page's panel offers to save the trip's destination; the save page saves it as home. */
@RunWith(RobolectricTestRunner.class)
public class SaveAddressTest {

    @After
    public void clear() {
        CarOrderHelper.saveOrder(null);
        FormStore.getInstance().clear();
    }

    @Test
    public void tripPageOffersTheDestinationAndSavingItAsHomeCloses() {
        Address dest = new Address();
        dest.displayName = "MASP";
        dest.address = "Av. Paulista, 1578";
        dest.latitude = -23.5614;
        dest.longitude = -46.6559;
        CarOrder order = new CarOrder();
        order.oid = "sa1";
        order.status = 4;
        order.substatus = 4006;
        order.endAddress = dest;
        CarOrderHelper.saveOrder(order);
        // The destination is set both on the order and in FormStore; the panel text is expected to
        // be its displayName, "MASP".
        FormStore.getInstance().setEndAddress(dest);

        MainActivityImpl activity = RidePages.open(OnServiceTemplateFragment.class).get();
        Fragment page = RidePages.shown(activity);
        TextView content = page.getView().findViewById(R.id.global_address_content);
        assertEquals("MASP", content.getText().toString());
        assertTrue(content.isShown());

        page.getView().findViewById(R.id.global_address_tap).performClick();
        // Under Robolectric the tap starts no real activity. The intent is read from the shadow
        // and then used to build the save page.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveAddressActivity.class.getName(), next.getComponent().getClassName());

        Activity save = Robolectric.buildActivity(SaveAddressActivity.class, next).setup().get();
        // Home is chosen before save is pressed.
        save.findViewById(R.id.global_address_home_bt).performClick();
        save.findViewById(R.id.global_address_save_btn).performClick();
        // The save's result is handled on the main looper, which is idled before the toast and
        // finishing are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(save.getString(R.string.global_address_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(save.isFinishing());
    }

    @Test
    public void titleBarBackWaitsForTheSaveInFlight() {
        Address dest = new Address();
        dest.displayName = "MASP";
        dest.latitude = -23.5614;
        dest.longitude = -46.6559;
        FormStore.getInstance().setEndAddress(dest);
        Activity save = Robolectric.buildActivity(SaveAddressActivity.class,
                new Intent().putExtra("end_address", "MASP")).setup().get();
        save.findViewById(R.id.global_address_home_bt).performClick();
        save.findViewById(R.id.global_address_save_btn).performClick();
        ((ViewGroup) save.findViewById(R.id.center_title_bar)).getChildAt(0).performClick();
        // Back must not finish the activity while the save is still in flight.
        assertFalse(save.isFinishing());
        ShadowLooper.idleMainLooper();
        assertEquals(save.getString(R.string.global_address_saved), ShadowToast.getTextOfLatestToast());
    }

    /** A failed save whose detail is plain text, not JSON, gives that text as its message instead of throwing. */
    @Test
    public void plainTextDetailIsTheMessage() {
        // The text after "detail: " is expected back as the message.
        assertEquals("server busy", CommonAddressSaved.INSTANCE.parseErrorMsg("save failed, detail: server busy"));
    }
}
