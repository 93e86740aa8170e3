/*
 * Saves a finished, unpaid order through CarOrderHelper and opens the end-of-trip page. It then
 * publishes a payment result and a rating success in turn, and after each checks the status card's
 * title. Titles are resolved from string resources through the activity, so the test follows
 * whatever text those resources hold. @After closes the page through RidePages.
 */
package com.didi.component.ridestatus;

import android.view.View;

import com.didi.component.RidePages;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.framework.template.endservice.EndServiceTemplateFragment;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.travel.psnger.model.event.PayResultEvent;
import com.didi.travel.psnger.model.response.CarOrder;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.didi.component.Views.findShownText;
import static org.junit.Assert.assertNotNull;

/** End-of-trip page (1015): the status card waits for the payment, then asks for a rating, then thanks. */
@RunWith(RobolectricTestRunner.class)
public class EndServiceRideStatusTest {

    private MainActivityImpl activity;

    @After
    public void clearOrder() {
        RidePages.close(activity);
    }

    @Test
    public void statusTitleFollowsPaymentAndRating() {
        CarOrder order = new CarOrder();
        order.oid = "e1";
        order.status = 3;
        order.substatus = 3001;
        order.isPay = 0;
        // Saved before the page opens, so the page finds this order when it is built and starts
        // from the payment-loading title.
        CarOrderHelper.saveOrder(order);
        activity = RidePages.open(EndServiceTemplateFragment.class).get();
        View page = RidePages.shown(activity).getView();
        assertNotNull(findShownText(page, activity.getString(R.string.ride_status_title_end_no_pay_loading)));

        PayResultEvent paid = new PayResultEvent();
        // With payResultStatus 10, the card must move on from the payment-loading title to the
        // rating title.
        paid.payResultStatus = 10;
        BaseEventPublisher.getPublisher().publish("event_pay_result_got", paid);
        ShadowLooper.idleMainLooper();
        assertNotNull(findShownText(page, activity.getString(R.string.ride_status_title_end_no_evaluate)));

        // Published without a payload; after the looper runs, the title must change to the final
        // one.
        BaseEventPublisher.getPublisher().publish("evaluate_submit_success");
        ShadowLooper.idleMainLooper();
        assertNotNull(findShownText(page, activity.getString(R.string.ride_status_title_end)));
    }
}
