/*
 * Opens the on-service page with an order saved through CarOrderHelper and checks, through the
 * texts shownTexts collects from the page, what the driver bar shows in the old and new card
 * modes. One test builds a DriverBarView by itself on a plain Activity. DriverModel fills in the
 * driver's name and plate, and clear removes the saved order after each test.
 */
package com.didi.component.driverbar;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didi.component.RidePages;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.driverbar.impl.DriverBarView;
import com.didi.component.driverbar.model.DriverCarInfo;
import com.didi.component.framework.template.onservice.OnServiceTemplateFragment;
import com.didi.travel.psnger.core.model.response.DTSDKDriverModel;
import com.didi.travel.psnger.core.model.response.DTSDKLabelInfo;
import com.didi.travel.psnger.model.response.CarOrder;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.didi.component.Views.shownTexts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DriverBarTest {

    @After
    public void clear() {
        CarOrderHelper.saveOrder(null);
    }

    /** While the driver comes, the trip panel's driver bar shows the driver and the plate, in both card modes. */
    @Test
    public void tripPanelShowsDriverAndPlate() {
        // Each pass saves a new order with its own oid and opens a new page, so both card modes
        // are checked one after the other in one test.
        for (boolean newCard : new boolean[]{false, true}) {
            CarOrder order = new CarOrder();
            order.oid = "d" + newCard;
            order.status = 4;
            order.substatus = 4001;
            order.useNewCard = newCard;
            order.carDriver = new DriverModel("Ana Lima", "ABC1D23");
            CarOrderHelper.saveOrder(order);
            List<String> shown = shownTexts(RidePages.shown(RidePages.open(OnServiceTemplateFragment.class).get()).getView());
            // The message carries the mode and the shown texts, so a failure tells which mode
            // lacked the name.
            assertTrue(newCard + " " + shown, shown.contains("Ana Lima"));
            // startsWith lets the plate text carry more after the plate itself.
            assertTrue(newCard + " " + shown, shown.stream().anyMatch(t -> t.startsWith("ABC1D23")));
        }
    }

    /** A car label whose colours are not "#RRGGBB" ("#FFF") still leaves the driver bar shown, in both card modes. */
    @Test
    public void labelWithShortHexColoursKeepsDriverBar() {
        for (boolean newCard : new boolean[]{false, true}) {
            CarOrder order = new CarOrder();
            order.oid = "l" + newCard;
            order.status = 4;
            order.substatus = 4001;
            order.useNewCard = newCard;
            order.carDriver = new DriverModel("Ana Lima", "ABC1D23");
            order.labelInfo = new DTSDKLabelInfo();
            order.labelInfo.title = "Comfort";
            // Three-digit colours stand in for the short hex form; the test only needs the bar to
            // keep showing the driver's name.
            order.labelInfo.textColor = "#FFF";
            order.labelInfo.bgColor = "#333";
            CarOrderHelper.saveOrder(order);
            List<String> shown = shownTexts(RidePages.shown(RidePages.open(OnServiceTemplateFragment.class).get()).getView());
            assertTrue(newCard + " " + shown, shown.contains("Ana Lima"));
        }
    }

    /** On board, the small driver bar of a driver without a plate shows no "null" in its place. */
    @Test
    public void onBoardBarOfDriverWithoutPlateShowsNoNull() {
        CarOrder order = new CarOrder();
        order.oid = "p1";
        order.status = 4;
        order.substatus = 4006;
        order.useNewCard = true;
        // A null plate must not show up as the text null anywhere on the page.
        order.carDriver = new DriverModel("Ana Lima", null);
        CarOrderHelper.saveOrder(order);
        List<String> shown = shownTexts(RidePages.shown(RidePages.open(OnServiceTemplateFragment.class).get()).getView());
        assertTrue(shown.toString(), shown.contains("Ana Lima"));
        assertFalse(shown.toString(), shown.stream().anyMatch(t -> t.contains("null")));
    }

    /** A driver without a photo and without a custom default avatar still gets an avatar. */
    @Test
    public void driverWithoutPhotoOrCustomDefaultGetsDefaultAvatar() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The bar is built directly, without any page, and gets an info with only a name, so no
        // photo and no custom default avatar is set.
        DriverBarView bar = new DriverBarView(activity, new FrameLayout(activity));
        DriverCarInfo info = new DriverCarInfo();
        info.driverName = "Ana Lima";
        bar.setData(info);
        // A non-null drawable in the icon view is what counts as having an avatar.
        assertNotNull(((ImageView) bar.getView().findViewById(R.id.driver_bar_driver_icon)).getDrawable());
    }

    /**
     * Sets name and card directly on the model, so tests can build a driver in one line; the plate
     * may be null.
     */
    private static class DriverModel extends DTSDKDriverModel {
        DriverModel(String name, String plate) {
            this.name = name;
            this.card = plate;
        }
    }
}
