/*
 * Covers two payment screens. The newer payment-methods list, shown to an authenticated user, gets
 * its items from the stub server. The older payments screen filters stored payment sections by
 * ride category, saves the chosen payment and logs a confirm event. The first test deletes the
 * user rows it wrote to the shared database. The second seeds the sections in shared preferences
 * before the screen starts.
 */
package com.quavaro.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quavaro.R;
import com.quavaro.StubBook;
import com.quavaro.passenger.v3.view.activity.PaymentMethodsActivity;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.User;
import com.quavaro.v2.model.dao.DatabaseHelper;
import com.quavaro.core.AppComponent;
import com.quavaro.data.model.Payment;
import com.quavaro.passenger.v3.model.category.Category;
import com.quavaro.passenger.v3.repository.PaymentRepository;
import com.quavaro.v2.view.activity.PaymentsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentsActivityTest {

    /**
     * Builds one payment's JSON; the id doubles as the slug, and the given category is its only
     * category id.
     */
    private static String payment(String id, String name, String category) {
        return "{\"id\":\"" + id + "\",\"order\":1,\"name\":\"" + name + "\",\"slug\":\"" + id + "\",\"categoryIds\":[\""
                + category + "\"],\"selected\":false,\"exclusive\":false,\"inApp\":false}";
    }

    @Test
    public void aSignedUpPassengersPaymentMethodsAreListed() {
        User user = new User();
        user.setId(7);
        user.setAuthenticationStatus(User.STATUS_AUTHENTICATED);
        // The user is saved before the activity starts, so the screen loads payments as an
        // authenticated user.
        Model.saveUser(user);
        try {
            Activity activity = Robolectric.buildActivity(PaymentMethodsActivity.class).setup().get();
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.listPayments);
            // The adapter fills asynchronously, so the test waits for a first item.
            StubBook.until(() -> list.getAdapter().getItemCount() > 0);
            // A RecyclerView creates child views only after measure and layout; 480 by 800 leaves
            // room for the rows read below.
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            assertEquals("Cash", ((TextView) list.getChildAt(0)).getText().toString());
            assertEquals("Credit card", ((TextView) list.getChildAt(1)).getText().toString());
        } finally {
            // Runs even when an assertion fails, so the saved user does not reach other tests.
            DatabaseHelper.get().getWritableDatabase().delete("User", null, null);
        }
    }

    @Test
    public void paymentsOfTheCategoryAreOfferedAndTheChoiceIsSaved() {
        // commit writes synchronously, so the screen finds the sections when it starts. The one
        // section holds cash for "regular" and a voucher for "executive".
        RuntimeEnvironment.getApplication().getSharedPreferences(UserApp.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString("paymentSections", "[{\"order\":1,\"name\":\"In the car\",\"collapseAfter\":0,\"payments\":["
                        + payment("cash", "Cash", "regular") + "," + payment("voucher", "Voucher", "executive") + "]}]").commit();
        Category regular = new Category("regular", "Regular", null, 1, true, null, 0, 0, null, null, null, true, false, null, null);
        Intent intent = PaymentsActivity.createIntent(RuntimeEnvironment.getApplication(), regular, false);
        Activity activity = Robolectric.buildActivity(PaymentsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listPayments);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // The adapter holds two items, and cash must be the second of them.
        assertEquals(2, list.getAdapter().getItemCount());
        TextView cash = (TextView) list.getChildAt(1);
        assertEquals("Cash", cash.getText().toString());

        // Clicking cash selects it and OK confirms it; the selection is then read back from the
        // repository.
        cash.performClick();
        activity.findViewById(R.id.buttonOK).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<Payment> saved = PaymentRepository.getSelectedPayments();
        assertEquals("cash", saved.get(0).getId());
        // The app component's analytics tracker keeps the event names, and the last one logged
        // must be "confirm".
        List<String> events = AppComponent.from(activity.getApplication()).analyticsTracker().getEvents();
        assertEquals("confirm", events.get(events.size() - 1));
    }
}
