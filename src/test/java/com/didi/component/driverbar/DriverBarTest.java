package com.didi.component.driverbar;

import com.didi.component.RidePages;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.framework.template.onservice.OnServiceTemplateFragment;
import com.didi.travel.psnger.core.model.response.DTSDKDriverModel;
import com.didi.travel.psnger.model.response.CarOrder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.didi.component.Views.shownTexts;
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
        for (boolean newCard : new boolean[]{false, true}) {
            CarOrder order = new CarOrder();
            order.oid = "d" + newCard;
            order.status = 4;
            order.substatus = 4001;
            order.useNewCard = newCard;
            order.carDriver = new DriverModel("Ana Lima", "ABC1D23");
            CarOrderHelper.saveOrder(order);
            List<String> shown = shownTexts(RidePages.shown(RidePages.open(OnServiceTemplateFragment.class).get()).getView());
            assertTrue(newCard + " " + shown, shown.contains("Ana Lima"));
            assertTrue(newCard + " " + shown, shown.stream().anyMatch(t -> t.startsWith("ABC1D23")));
        }
    }

    private static class DriverModel extends DTSDKDriverModel {
        DriverModel(String name, String plate) {
            this.name = name;
            this.card = plate;
        }
    }
}
