package com.didiglobal.vamos;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.didi.sdk.app.MainActivityImpl;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.didi.component.Views.findText;
import static com.didiglobal.vamos.VamosFlowTest.idle;
import static com.didiglobal.vamos.VamosFlowTest.newPriceDialog;
import static com.didiglobal.vamos.VamosFlowTest.onScreen;
import static com.didiglobal.vamos.VamosFlowTest.pickUpCard;
import static com.didiglobal.vamos.VamosFlowTest.waitFor;
import static com.didiglobal.vamos.VamosHomeTest.openVamosHome;
import static org.junit.Assert.assertTrue;

/**
 * The confirm page's pick-up point changed through its card, in a JVM of its own: the confirm
 * pages that VamosFlowTest's tests leave alive hear the same page events.
 */
@RunWith(RobolectricTestRunner.class)
public class VamosPickUpEditTest {

    /**
     * The rider changes the pick-up point through the card's Edit (10102): the point picked on the
     * suggestion page (the Ángel, far from the rider) is named on the card with the far warning,
     * and the order's dialog tells the fare from there.
     */
    @Test
    public void pickUpPointEditedOnTheCardIsPriced() throws Exception {
        MainActivityImpl activity = openVamosHome();
        com.didi.unifylogin.store.LoginStore.getInstance().setToken("t1", "42");
        View card = pickUpCard(activity);
        String before = com.didiglobal.oasis.business.confirm.FormStore.getInstance().getLastEstimatePrice();
        card.findViewById(R.id.rl_vas_confirm_address_content_layout).performClick();
        idle();
        View sug = activity.findViewById(R.id.rl_oas_common_sug_container);
        ((EditText) sug.findViewById(R.id.sug_input)).setText("Ángel");
        ListView list = sug.findViewById(R.id.sug_list);
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            idle();
        }
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(card, "Ángel de la Independencia");
        onScreen(findText(card, "Ángel de la Independencia"));
        onScreen(findText(card, activity.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_May_be_hrWU)));
        card.findViewById(R.id.confirm_btn).performClick();
        idle();
        newPriceDialog(activity);
        assertTrue(!before.equals(com.didiglobal.oasis.business.confirm.FormStore.getInstance().getLastEstimatePrice()));
    }
}
