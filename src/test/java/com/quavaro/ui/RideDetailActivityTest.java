/*
 * Checks the past ride detail screen, given a RideHistory in its intent. The first test expects
 * the addresses, payment method, fare breakdown rows and map to show, and the window to have no
 * action bar. The second test uses a ride with no payment, sends a rating with no stars and waits
 * through StubBook.until for the stub server's refusal to appear. The shows helper searches the
 * decor view by text and needs its first match to be visible.
 */
package com.quavaro.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavaro.AppIds;
import com.quavaro.R;
import com.quavaro.StubBook;
import com.quavaro.data.model.ride.RideHistory;
import com.quavaro.data.model.ride.history.PaymentBreakdown;
import com.quavaro.data.model.ride.history.RideDetail;
import com.quavaro.data.model.ride.history.RidePayment;
import com.quavaro.ui.activity.RideDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RideDetailActivityTest {

    @Test
    public void aPastRideShowsItsAddressesAndFareBreakdown() {
        // This ride carries a route string; the rating test's ride passes null in that place.
        RideDetail job = new RideDetail(9L, "Rua Augusta, 2690", "Avenida Paulista, 1578",
                "_p~iF~ps|U_ulLnnqC_mqNvxq`@", "Pop", 3200L, 900L, null, null);
        // A single breakdown entry, a coupon of -5.0, besides the totals.
        RidePayment charge = new RidePayment(25.0, Collections.singletonList(new PaymentBreakdown("Coupon", -5.0)),
                "BRL", 30.0, "cash", "Cash");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RideDetailActivity.class)
                .putExtra("extra_rideHistory", new RideHistory(job, null, charge, null, false));
        RideDetailActivity activity = Robolectric.buildActivity(RideDetailActivity.class, intent).setup().get();

        assertEquals("Rua Augusta, 2690", ((TextView) activity.findViewById(AppIds.ViewIds.pickUpAddress)).getText().toString());
        assertEquals("Cash", ((TextView) activity.findViewById(AppIds.ViewIds.rideDetailPaymentMethod)).getText().toString());
        LinearLayout rows = activity.findViewById(AppIds.ViewIds.rideDetailSummaryContainer);
        // One breakdown entry gives two rows: the coupon sits at index 1, after another row at
        // index 0.
        assertEquals(2, rows.getChildCount());
        assertEquals("Coupon", ((TextView) rows.getChildAt(1).findViewById(R.id.rowPaymentBreakdownDesc)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(AppIds.ViewIds.rideDetailMap).getVisibility());
        // One title bar: the layout's toolbar, no window action bar above it.
        assertNull(activity.getActionBar());
    }

    @Test
    public void aRatingOfNoStarsShowsTheServersReason() {
        // No route, and the RideHistory below has no payment.
        RideDetail job = new RideDetail(11L, "Rua Augusta, 2690", "Avenida Paulista, 1578", null, "Pop", 3200L, 900L, null, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RideDetailActivity.class)
                .putExtra("extra_rideHistory", new RideHistory(job, null, null, null, false));
        RideDetailActivity activity = Robolectric.buildActivity(RideDetailActivity.class, intent).setup().get();

        activity.findViewById(AppIds.ViewIds.sendRideRating).performClick();
        // No stars given: the server's refusal is what shows.
        StubBook.until(() -> shows(activity, "A rating needs 1 to 5 stars"));
    }

    /** Whether the screen shows these words. */
    private static boolean shows(RideDetailActivity activity, String text) {
        // Collects every view in the window whose text matches.
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Only the first match is checked; isShown is false when it or any parent is not visible.
        return !found.isEmpty() && found.get(0).isShown();
    }
}
