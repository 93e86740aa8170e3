/*
 * Robolectric tests of two activities that show a single message or page. The plain message screen
 * shows the text of its "message" extra and hides the reply link. A click on close makes it
 * finish. The web page screen is built from the intent its own createIntent returns, and with a
 * null third argument it must already be finishing once setup returns.
 */
package com.quavaro.v2;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quavaro.R;
import com.quavaro.v2.view.activity.PlainMessageActivity;
import com.quavaro.v2.view.activity.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlainMessageActivityTest {

    @Test
    public void pushMessageIsShownAndCloseFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlainMessageActivity.class)
                .putExtra("message", "Your driver is arriving");
        PlainMessageActivity activity = Robolectric.buildActivity(PlainMessageActivity.class, intent).setup().get();

        assertEquals("Your driver is arriving", ((TextView) activity.findViewById(R.id.messageText)).getText().toString());
        // With no extra other than the message, the reply link must stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.linkReply).getVisibility());
        activity.findViewById(R.id.buttonClose).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webPageWithoutUrlClosesAtOnce() {
        // The third argument is null; setup runs create, start and resume, so the screen finishes
        // during one of them.
        Intent intent = WebviewActivity.createIntent(RuntimeEnvironment.getApplication(), R.string.passengerToDriver, null, false);
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
