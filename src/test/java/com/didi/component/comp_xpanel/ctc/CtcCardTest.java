/*
 * Builds a CtcComponet on a set-up MainActivityImpl with the ride business context and page id
 * 1010, asks its presenter, as an IGlobalXPanelAdapter, for the view of a server card JSON, and
 * checks that the view shows the title and the referral code and is visible.
 */
package com.didi.component.comp_xpanel.ctc;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.didi.component.business.xpanel.sdk.IGlobalXPanelAdapter;
import com.didi.component.core.ComponentParams;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.MainActivityImpl;
import com.quavaro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** The invite card draws the panel card the server sends: its text and the passenger's code. */
@RunWith(RobolectricTestRunner.class)
public class CtcCardTest {

    @Test
    public void serverCardShowsTextAndInviteCode() throws Exception {
        MainActivityImpl activity = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ShadowLooper.idleMainLooper();
        CtcComponet card = new CtcComponet();
        card.init(ComponentParams.from((BusinessContext) activity.getBusinessContext("ride"), 1010, new Bundle()), null);
        View view = ((IGlobalXPanelAdapter) card.getPresenter()).getCustomViewWithData(
                new JSONObject("{\"title\":\"Invite a friend, both ride cheaper\",\"referralCode\":\"QX42\"}"), null);
        TextView code = view.findViewById(R.id.ctc_invite_code_tv);
        // Polls up to 100 times, 20 ms apart, idling the looper each time, until the code view
        // gets text; this gives the background parse about two seconds before the asserts run.
        for (int i = 0; i < 100 && code.getText().length() == 0; i++) {
            Thread.sleep(20); // the card's JSON is parsed off the main thread
            ShadowLooper.idleMainLooper();
        }
        assertEquals("QX42", code.getText().toString());
        assertEquals("Invite a friend, both ride cheaper", ((TextView) view.findViewById(R.id.ctc_content_tv)).getText().toString());
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
