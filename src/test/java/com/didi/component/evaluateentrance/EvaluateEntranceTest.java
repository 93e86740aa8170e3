/*
 * Saves an order through CarOrderHelper, opens the on-service page and reaches the rating card
 * through its presenter's view. It then taps the third of the card's five star check boxes and
 * expects the saved order's evaluate model to hold score 3. After each test the saved order and
 * the static click timestamp are reset, so the next test starts clean.
 */
package com.didi.component.evaluateentrance;

import android.view.View;
import android.widget.CheckBox;

import com.didi.component.RidePages;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.core.IView;
import com.didi.component.framework.template.onservice.OnServiceTemplateFragment;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.travel.psnger.model.response.CarOrder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

import static com.didi.component.Views.checkBoxes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The on-service page's panel holds the rating entrance; tapping a star records the score. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateEntranceTest {

    @After
    public void clearOrder() throws Exception {
        // The helper keeps the order between tests, so it is cleared here.
        CarOrderHelper.saveOrder(null);
        // Reflection is needed to reach the timestamp; left set, a tap in the next test could fall
        // inside the guard's window and be dropped.
        Field lastClick = com.didi.sdk.util.Utils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L); // the tap's double-click guard is static
    }

    @Test
    public void tappingThirdStarRecordsScoreThree() throws Exception {
        CarOrder order = new CarOrder();
        order.oid = "e1";
        order.status = 4;
        order.substatus = 4006;
        // Saved before the page opens so the page and the star tap share this instance; the final
        // assertion reads the score back from it.
        CarOrderHelper.saveOrder(order);
        MainActivityImpl activity = RidePages.open(OnServiceTemplateFragment.class).get();
        // The panel built the rating card on the page; its presenter is a child of the page's.
        View card = ((IView) RidePages.presenter(RidePages.shown(activity), AbsEvaluateEntrancePresenter.class).getIView()).getView();
        List<CheckBox> stars = checkBoxes(card);
        assertEquals(5, stars.size());
        // Index 2 is the third star; starting unchecked shows the score comes from the tap.
        assertFalse(stars.get(2).isChecked());

        stars.get(2).performClick();
        // Idling 20 ms runs work the click posted to the main looper before the score is checked.
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(3, order.evaluateModel.evaluateScore);
    }
}
