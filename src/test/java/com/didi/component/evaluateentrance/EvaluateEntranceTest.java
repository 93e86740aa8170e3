package com.didi.component.evaluateentrance;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.component.core.PresenterGroup;
import com.didi.component.framework.template.onservice.OnServiceTemplateFragment;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.travel.psnger.model.response.CarOrder;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        CarOrderHelper.saveOrder(null);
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
        CarOrderHelper.saveOrder(order);
        MainActivityImpl activity = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ShadowLooper.idleMainLooper();
        BusinessContext ride = (BusinessContext) activity.getBusinessContext("ride");
        ride.getNavigation().transition(ride, new Intent().setClassName(activity, OnServiceTemplateFragment.class.getName()));
        ShadowLooper.idleMainLooper();
        // The panel built the rating card on the page; its presenter is a child of the page's.
        Object page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Field top = Class.forName("com.didi.component.base.BaseFragment").getDeclaredField("mTopPresenter");
        top.setAccessible(true);
        View card = null;
        for (IPresenter child : ((PresenterGroup<?>) top.get(page)).getChildren()) {
            if (child instanceof AbsEvaluateEntrancePresenter) {
                card = ((IView) child.getIView()).getView();
            }
        }
        List<CheckBox> stars = checkBoxes(card);
        assertEquals(5, stars.size());
        assertFalse(stars.get(2).isChecked());

        stars.get(2).performClick();
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(3, order.evaluateModel.evaluateScore);
    }
}
