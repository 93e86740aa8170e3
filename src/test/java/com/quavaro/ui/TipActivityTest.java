/*
 * Exercises TipActivity, the screen that offers a tip after a ride. The tests cover showing the
 * options, turning the offer down, keeping it through recreation, hiding it once expired, sending
 * a chosen or typed amount, and an unreachable or slow server. start builds a Tip with three fixed
 * amounts and an "Other" choice, wraps it with a JobHistory through TipActivity.createIntent, and
 * idles the main looper so setup work is done before any assertion. Sent tips are read back
 * through StubBook under "tip/<ride id>". Two tests point the "quavaro.host_api" property at a
 * local port and clear it afterward, so later tests use the default host.
 */
package com.quavaro.ui;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quavaro.R;
import com.quavaro.StubBook;
import com.quavaro.data.model.SelectableTip;
import com.quavaro.data.model.Tip;
import com.quavaro.passenger.v3.model.JobHistory;
import com.quavaro.ui.activity.TipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TipActivityTest {

    /**
     * Each test passes its own ride id, so tips sent under "tip/7", "tip/8" and so on do not mix.
     * expiresAt is a millisecond time, or null for an offer with no expiry.
     */
    private static TipActivity start(long rideId, Long expiresAt) {
        // Only the fourth option, "Other", has value 0.0 and its last flag true; clicking it is
        // what brings up the amount field in a later test.
        Tip tip = new Tip(rideId, Arrays.asList(new SelectableTip("MX$ 10", 10.0, false, false),
                new SelectableTip("MX$ 25", 25.0, false, false), new SelectableTip("MX$ 50", 50.0, false, false),
                new SelectableTip("Other", 0.0, false, true)), expiresAt, false, 0L);
        Intent intent = TipActivity.createIntent(RuntimeEnvironment.getApplication(), tip, new JobHistory(rideId));
        TipActivity activity = Robolectric.buildActivity(TipActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void theOfferShowsItsOptionsAndNotNowTurnsItDown() {
        TipActivity activity = start(7L, null);
        // One title bar: the layout's toolbar, no window action bar above it.
        assertNull(activity.getActionBar());
        // Each option shows its whole label on one line.
        LinearLayout options = activity.findViewById(R.id.tipOptions);
        // Four buttons, one per SelectableTip passed to start.
        assertEquals(4, options.getChildCount());
        for (int i = 0; i < options.getChildCount(); i++) {
            Button option = (Button) options.getChildAt(i);
            assertEquals(1, option.getLineCount());
            // Each button must be at least as wide as its label's measured text, so a label such
            // as "MX$ 50" is never cut off.
            assertTrue(option.getWidth() >= option.getPaint().measureText(option.getText().toString()));
        }

        // After "not now", both checks are needed: the no-tip message must appear and the options
        // view must be gone, since either alone would pass if both were shown.
        activity.findViewById(R.id.tipNotNow).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.findViewById(R.id.noTipMessage));
        assertNull(activity.findViewById(R.id.tipOptions));
    }

    @Test
    public void aTurnedScreenKeepsTheOffer() {
        // A single option is enough to tell the restored offer, with one row, from one rebuilt
        // from anything else.
        Tip tip = new Tip(7L, Arrays.asList(new SelectableTip("MX$ 10", 10.0, false, false)), null, false, 0L);
        ActivityController<TipActivity> controller = Robolectric.buildActivity(TipActivity.class,
                TipActivity.createIntent(RuntimeEnvironment.getApplication(), tip, new JobHistory(7L))).setup();
        // recreate destroys and rebuilds the activity the way a screen rotation does, passing its
        // saved state on.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((LinearLayout) controller.get().findViewById(R.id.tipOptions)).getChildCount());
    }

    @Test
    public void anExpiredOfferIsNotShown() {
        // The expiry lies one second in the past, so the screen goes straight to the no-tip
        // message without showing options.
        TipActivity activity = start(7L, System.currentTimeMillis() - 1000);
        assertNull(activity.findViewById(R.id.tipOptions));
        assertNotNull(activity.findViewById(R.id.noTipMessage));
    }

    @Test
    public void anOptionGivesThatTipAndTheKeptTipClosesTheOffer() {
        TipActivity activity = start(7L, null);
        ((LinearLayout) activity.findViewById(R.id.tipOptions)).getChildAt(1).performClick();
        // Index 1 is "MX$ 25", so the amount sent for ride 7 is 25.0, compared within 0.001.
        assertEquals(25.0, StubBook.await("tip/7").get("amount").getAsDouble(), 0.001);
        // Once the server keeps the tip, the options give way to the no-tip message.
        StubBook.until(() -> activity.findViewById(R.id.noTipMessage) != null && activity.findViewById(R.id.tipOptions) == null);
    }

    @Test
    public void otherAsksForTheAmountWhichTheKeyboardsDoneGivesAndAZeroTipGetsTheServersReason() {
        TipActivity activity = start(8L, null);
        ((LinearLayout) activity.findViewById(R.id.tipOptions)).getChildAt(3).performClick();
        // Index 3 is "Other", which reveals the value field inside the tipValue view.
        EditText amount = activity.findViewById(R.id.tipValue).findViewById(R.id.value);
        assertTrue(amount.isShown());
        // A zero tip gets the server's reason.
        amount.setText("0");
        // Simulates the keyboard's Done key, which submits the typed amount.
        amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        StubBook.until(() -> "A tip needs an amount".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        amount.setText("1500");
        amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Typed "1500" arrives as 15.0: the field is read in cents, so 1500 / 100 = 15.0.
        assertEquals(15.0, StubBook.await("tip/8").get("amount").getAsDouble(), 0.001);
        // After the typed tip is accepted, the offer closes to the no-tip message.
        StubBook.until(() -> activity.findViewById(R.id.noTipMessage) != null);
    }

    @Test
    public void aTipThatFailsAfterTheScreenIsLeftIsDroppedWithTheScreen() throws Exception {
        Tip tip = new Tip(9L, Arrays.asList(new SelectableTip("MX$ 10", 10.0, false, false)), null, false, 0L);
        ActivityController<TipActivity> controller = Robolectric.buildActivity(TipActivity.class,
                TipActivity.createIntent(RuntimeEnvironment.getApplication(), tip, new JobHistory(9L))).setup();
        ShadowLooper.idleMainLooper();
        int closedPort;
        // Binds to a free port and closes the socket at once, leaving a port where nothing is
        // likely to listen.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // No server answers: the tip fails, and the passenger leaves the screen before its answer is handled.
        System.setProperty("quavaro.host_api", "http://localhost:" + closedPort);
        try {
            ((LinearLayout) controller.get().findViewById(R.id.tipOptions)).getChildAt(0).performClick();
            // The screen is paused, stopped and destroyed before the looper handles the failed
            // request's answer.
            controller.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
        } finally {
            System.clearProperty("quavaro.host_api");
        }
        // No toast means the failure was dropped along with the destroyed screen instead of being
        // shown.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void whileTheServerIsSlowToTakeTheTipTheOfferStaysWithoutAnError() throws Exception {
        Tip tip = new Tip(10L, Arrays.asList(new SelectableTip("MX$ 10", 10.0, false, false)), null, false, 0L);
        ActivityController<TipActivity> controller = Robolectric.buildActivity(TipActivity.class,
                TipActivity.createIntent(RuntimeEnvironment.getApplication(), tip, new JobHistory(10L))).setup();
        ShadowLooper.idleMainLooper();
        // A server that takes the tip and has not answered yet.
        try (ServerSocket slow = new ServerSocket(0)) {
            // The socket stays bound while the tip is sent, so the connection is made but nothing
            // reads or answers, and the request stays pending.
            System.setProperty("quavaro.host_api", "http://localhost:" + slow.getLocalPort());
            ((LinearLayout) controller.get().findViewById(R.id.tipOptions)).getChildAt(0).performClick();
            ShadowLooper.idleMainLooper();
            // While the request is pending there is no error toast, and the options remain on
            // screen.
            assertNull(ShadowToast.getLatestToast());
            assertNotNull(controller.get().findViewById(R.id.tipOptions));
            // The screen is destroyed inside the try, while the socket is still open, so it closes
            // with the request still pending.
            controller.pause().stop().destroy();
        } finally {
            // Clearing the property in finally returns later tests to the default host.
            System.clearProperty("quavaro.host_api");
        }
    }
}
