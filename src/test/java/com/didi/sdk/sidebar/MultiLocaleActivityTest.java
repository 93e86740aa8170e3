/*
 * Checks that picking a language on the language page and pressing Done does three things. It
 * sends the choice to the profile service, which is checked through the stub server's
 * ProfileOptionHandler. It saves the choice in MultiLocaleStore. It finishes the page after
 * starting MainActivityImpl with the switch-locale extra. The JVM default locale and the stored
 * locale code are put back after the test, because both are process-wide.
 */
package com.didi.sdk.sidebar;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.sdk.app.MainActivityImpl;
import com.didi.sdk.sidebar.setup.mutilocale.MultiLocaleActivity;
import com.didi.sdk.sidebar.setup.mutilocale.MultiLocaleStore;
import com.didi.sdk.sidebar.setup.mutilocale.MultiLocaleUtil;
import com.didi.stubserver.ProfileOptionHandler;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MultiLocaleActivityTest {

    /**
     * JUnit builds a new instance for each test, so this holds the default locale from before the
     * test ran.
     */
    private final java.util.Locale before = java.util.Locale.getDefault();

    @org.junit.After
    public void restoreLocale() {
        java.util.Locale.setDefault(before);
        // The stored code is reset to the earlier locale's language tag, such as "en-US", so later
        // tests start in it.
        MultiLocaleStore.getInstance().setLocaleCode(org.robolectric.RuntimeEnvironment.getApplication(), before.toLanguageTag());
    }

    /** Picking a language and pressing Done uploads it, applies it and goes back home. */
    @Test
    public void pickedLanguageIsUploadedAppliedAndHomeReopens() {
        MultiLocaleActivity activity = Robolectric.buildActivity(MultiLocaleActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The whole list is scanned, so if the label appeared more than once the last matching
            // row would be kept.
            if ("Português (Brasil)".equals(((TextView) list.getAdapter().getView(i, null, list)).getText().toString())) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        // The row's position is also passed as its id, which the adapter's own ids would normally
        // supply.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // The title bar's right text button acts as Done, and pressing it starts the upload and
        // apply steps.
        activity.findViewById(R.id.common_title_bar_right_tv).performClick();
        ShadowLooper.idleMainLooper();

        // The stub server saw "pt-BR" as the "lang" profile option, so the tag was sent in BCP 47
        // form.
        assertEquals("pt-BR", ProfileOptionHandler.option("lang"));
        assertEquals("pt-BR", MultiLocaleStore.getInstance().getLocaleCode());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivityImpl.class.getName(), next.getComponent().getClassName());
        // The extra tells the restarted home that it was opened by a locale switch. Without it the
        // check falls back to false.
        assertTrue(next.getBooleanExtra(MultiLocaleUtil.EXTRA_SWITCH_LOCALE, false));
        assertTrue(activity.isFinishing());
    }
}
