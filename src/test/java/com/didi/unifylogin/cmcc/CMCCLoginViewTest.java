/*
 * Builds a CMCCLoginView in a plain activity with a listener that counts getToken calls. It checks
 * that the next button asks for the token only after the terms row is ticked; before that, a click
 * shows a toast, which is read after idling the main looper.
 */
package com.didi.unifylogin.cmcc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.didi.thirdpartylogin.base.cmcc.CMCCLoginViewBase;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CMCCLoginViewTest {

    @Test
    public void tokenIsAskedOnlyAfterTheTermsAreAccepted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CMCCLoginView view = new CMCCLoginView(activity);
        // A one-element array lets the anonymous listener increment a count that the test method
        // can read.
        final int[] asked = {0};
        view.setActtivity(activity);
        view.setListenerHandler(new CMCCLoginViewBase.ListenerHandler() {
            @Override
            public void getToken() {
                asked[0]++;
            }

            @Override
            public void goBack() {
            }
        });
        // The masked number is shown with a "+86 " prefix.
        view.setPhone("138****0000");
        assertEquals("+86 138****0000", ((TextView) view.findViewById(R.id.tv_phone)).getText().toString());
        view.findViewById(R.id.btn_next).performClick();
        assertEquals(0, asked[0]);
        // The count was checked before idling and is still 0, so the refusal never calls getToken.
        // The toast is read only after the looper runs.
        ShadowLooper.idleMainLooper();
        assertEquals("Please agree to the terms first", ShadowToast.getTextOfLatestToast());
        // Clicking the whole ll_cb_law row accepts the terms. The next click then calls getToken
        // exactly once.
        view.findViewById(R.id.ll_cb_law).performClick();
        view.findViewById(R.id.btn_next).performClick();
        assertEquals(1, asked[0]);
    }
}
