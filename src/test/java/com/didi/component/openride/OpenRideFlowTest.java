/*
 * Covers the open-ride entry paths: a scanned QR link carrying a driver code, the loading screen
 * that checks online pay before moving on, leaving that screen early, and the trip page's
 * open-ride entrance. Each test builds its screens with Robolectric and drains the main looper so
 * posted work, such as the lookup and the pay check's answer, runs before the assertions. Started
 * activities are only recorded by the shadows, so when the next screen matters the test builds it
 * from the recorded intent. @After clears FormStore, where the scan stores the found driver.
 */
package com.didi.component.openride;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.component.RidePages;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.common.base.ComponentWrap;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.framework.template.onservice.OnServiceTemplateFragment;
import com.didi.component.openride.loading.OpenRideLoadingActivity;
import com.didi.component.openride.newscan.GlobalQRScanActivity;
import com.didi.component.openride.openrideintro.OpenRideIntroActivity;
import com.didi.payment.creditcard.global.activity.GlobalCreditCardAddActivity;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.zxing.barcodescanner.CaptureManager;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenRideFlowTest {

    @After
    public void clear() {
        FormStore.getInstance().clear();
    }

    @Test
    public void scannedDriverCodeShowsTheDriverToConfirm() {
        // The idle lets the scanner finish starting before a code is handed to it.
        Robolectric.buildActivity(GlobalQRScanActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // The driver code travels as the link's driverCode query parameter, here with eight
        // digits.
        CaptureManager.showToCamera("https://qr.example/openride?driverCode=31415926");
        ShadowLooper.idleMainLooper();

        assertEquals("Ana Lima", FormStore.getInstance().getDriverInfo().driverName);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Ana Lima", ((TextView) pop.getContentView().findViewById(R.id.g_driver_info_pop_name)).getText().toString());
    }

    @Test
    public void withoutOnlinePayTheLoadingScreenOpensTheBindCardGuide() {
        Activity loading = Robolectric.buildActivity(OpenRideLoadingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        // Without online pay, the first activity the loading screen starts must be the intro
        // screen, and the loading screen must leave RESULT_OK for its caller.
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(OpenRideIntroActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(loading).getResultCode());
        // Built with the recorded intent, so any extras the loading screen put into it reach the
        // intro screen.
        Activity intro = Robolectric.buildActivity(OpenRideIntroActivity.class, next).setup().get();
        assertEquals(intro.getString(R.string.global_bind_card_guide_btn),
                ((TextView) intro.findViewById(R.id.start_to_connect_btn)).getText().toString());
    }

    @Test
    public void leavingTheLoadingScreenBeforeThePayCheckAnswersOpensNothing() {
        // Stops after start, whereas setup() would also run postCreate and resume; back is then
        // pressed while the pay check has not answered.
        Activity loading = Robolectric.buildActivity(OpenRideLoadingActivity.class).create().start().get();
        loading.onBackPressed(); // the pay check is still on its way
        ShadowLooper.idleMainLooper();

        // Null means no activity was started, even after the idle let the pending answer arrive.
        assertEquals(null, shadowOf(loading).getNextStartedActivity());
    }

    @Test
    public void entranceShowsAfterThePayCheckAndWithoutOnlinePayAsksForACard() {
        MainActivityImpl activity = RidePages.open(OnServiceTemplateFragment.class).get();
        BaseEventPublisher.getPublisher().publish("event_show_popup_component", new ComponentWrap("open_ride"));
        // The two-second idle gives the pay check time to answer, since the entrance is expected
        // to show only after it does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        View entrance = activity.findViewById(R.id.open_ride_entrance);
        // Visibility is read from the entrance's parent, the container that must become visible,
        // not from the entrance view itself.
        assertEquals(View.VISIBLE, ((View) entrance.getParent()).getVisibility());
        entrance.performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView button = pop.getContentView().findViewById(R.id.g_intro_pop_btn);
        assertEquals(activity.getString(R.string.global_bind_card_guide_btn), button.getText().toString());
        button.performClick();
        // The popup's button must start card binding directly; read from the shadow as the first
        // recorded started activity.
        assertEquals(GlobalCreditCardAddActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
