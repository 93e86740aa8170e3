package com.didiglobal.vamos;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.stubserver.StubServer;
import com.didiglobal.vamos.home.toolbar.presenter.VasHomeToolbarPresenter;
import com.didiglobal.vamos.home.toolbar.view.WelcomeWebFragment;
import com.quavaro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Oasis audit checks (JS bridge, toggles) through the vamos home the app starts. */
@RunWith(RobolectricTestRunner.class)
public class OasisAuditTest {

    /**
     * The vamos home's first-time welcome page (type 0, named by the home index) calls the exported
     * VamosModule's closePaxWelcomePage: the toolbar closes the page and stores it as shown, so the
     * home of a restarted app (the toolbar's in-memory flag cleared) does not show it again.
     */
    @Test
    public void welcomePageClosesItselfThroughTheBridgeForGood() throws Exception {
        // The operators' first-time welcome page for riders, in the stub server's book.
        com.didi.stubserver.OasisHandler.setHomeField(0, "welcome_type", 0);
        com.didi.stubserver.OasisHandler.setHomeField(0, "welcome_page", "https://page.rideapp.example/passenger-page/vamos-welcome/index.html?role=0");
        Field flag = VasHomeToolbarPresenter.class.getDeclaredField("sHasShowNewPaxWelcome");
        flag.setAccessible(true);
        MainActivityImpl activity = VamosHomeTest.openVamosHome();
        Fragment welcome = activity.getSupportFragmentManager().findFragmentById(R.id.home_welcome_container);
        assertTrue(String.valueOf(welcome), welcome instanceof WelcomeWebFragment);
        final boolean[] answered = {false};
        CallbackFunction callback = args -> answered[0] = true;
        boolean unknownCalled = ((WelcomeWebFragment) welcome).getWebView().callModule("VamosModule", "noSuchFunction", new JSONObject(), callback);
        assertTrue(((WelcomeWebFragment) welcome).getWebView().callModule("VamosModule", "closePaxWelcomePage", new JSONObject(), callback));
        ShadowLooper.idleMainLooper();
        Fragment closed = activity.getSupportFragmentManager().findFragmentById(R.id.home_welcome_container);
        flag.set(null, false);
        MainActivityImpl restarted = VamosHomeTest.openVamosHome();
        Fragment again = restarted.getSupportFragmentManager().findFragmentById(R.id.home_welcome_container);
        com.didi.stubserver.OasisHandler.setHomeField(0, "welcome_type", null);
        com.didi.stubserver.OasisHandler.setHomeField(0, "welcome_page", null);
        com.didi.global.lib.common.store.Store.store(com.didi.global.vamos.pax.common.http.response.PaxHomeIndexResponseModel.class, null, "");
        // Later home screens show the welcome page again.
        activity.getSharedPreferences("vas_sp_home", Context.MODE_PRIVATE).edit().clear().commit();
        flag.set(null, false);
        assertTrue(answered[0]);
        assertNull(closed);
        assertNull(again);
        assertFalse(unknownCalled);
    }

    /**
     * The send-time toggle (carona_new_settingtime, flag 1) read by the passenger's confirm service
     * (vas_service): off, the confirm button with no time or seats opens the time-and-seat picker;
     * on, the button goes on without it to the pay check, whose missing-card drawer is tracked
     * (VasOmegaUtil).
     */
    @Test
    public void sendTimeToggleSkipsThePickers() throws Exception {
        MainActivityImpl activity = VamosHomeTest.openVamosHome();
        com.didi.unifylogin.store.LoginStore.getInstance().setToken("t1", "42");
        // Confirm pages of earlier tests' home screens (never destroyed) would answer the button too.
        Field listeners = com.didi.component.core.event.BaseEventPublisher.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        ((java.util.Map<?, ?>) listeners.get(com.didi.component.core.event.BaseEventPublisher.getPublisher())).remove("vas_event_request_action_send_order");
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("role", 0);
        com.didi.app.router.PageRouter.getInstance().forward(10102, bundle, null);
        ShadowLooper.idleMainLooper();
        java.util.List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        android.view.View button = shown.get(shown.size() - 1).getView().findViewById(R.id.confirm_btn);
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(activity);
        while (shadow.getNextStartedActivity() != null) {
            // earlier pages' requests
        }
        button.performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        android.content.Intent picker = shadow.getNextStartedActivity();
        com.didichuxing.apollo.sdk.Apollo.setToggle("carona_new_settingtime", true);
        com.didichuxing.apollo.sdk.Apollo.setParam("carona_new_settingtime", "flag", 1);
        String unpaid = "gp_vamosRequire_unpayorder_sw";
        int tracked = java.util.Collections.frequency(com.didichuxing.omega.sdk.init.OmegaSDK.recentEvents(), unpaid);
        button.performClick();
        ShadowLooper.idleMainLooper();
        android.content.Intent next = shadow.getNextStartedActivity();
        int trackedAfter = java.util.Collections.frequency(com.didichuxing.omega.sdk.init.OmegaSDK.recentEvents(), unpaid);
        com.didichuxing.apollo.sdk.Apollo.setToggle("carona_new_settingtime", false);
        com.didiglobal.oasis.business.confirm.FormStore.getInstance().clear();
        com.didi.unifylogin.store.LoginStore.getInstance().loginOutClean();
        assertEquals(com.didiglobal.oasis.common.utils.VasConstant.ACTION_RESEND_ORDER, picker.getAction());
        assertEquals(1, picker.getIntExtra(com.didiglobal.oasis.common.utils.VasConstant.PARAMS_CONFIRM_PICKER_TARGET, 0));
        assertNull(next);
        assertEquals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), tracked + 1, trackedAfter);
    }

    /**
     * The vamos home's avatar (vas_home_toolbar) opens the personal centre page; once the page tells
     * the bridge (VamosModule.personalCenterGreenhand) that the beginner's guide was handled, the
     * stored flag (OasSPUtil) makes the next opening ask for the page without the guide.
     */
    @Test
    public void personalCenterGuideHandledOnThePageIsNotAskedAgain() {
        MainActivityImpl activity = VamosHomeTest.openVamosHome();
        activity.findViewById(R.id.iv_psg_avatar).performClick();
        android.content.Intent first = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        com.didiglobal.oasis.common.webpage.OasWebActivity page = org.robolectric.Robolectric.buildActivity(
                com.didiglobal.oasis.common.webpage.OasWebActivity.class, first).setup().get();
        boolean called = page.getWebView().callModule("VamosModule", "personalCenterGreenhand",
                new JSONObject(java.util.Collections.singletonMap("handled", true)), null);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        activity.findViewById(R.id.iv_psg_avatar).performClick();
        android.content.Intent second = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        com.didiglobal.oasis.common.utils.OasSPUtil.setPersonalCenterGreenhand(activity, 1);
        assertTrue(called);
        assertTrue(page.getLoadedUrl(), page.getLoadedUrl().contains("greenhand=1"));
        assertEquals("0", ((com.didi.sdk.webview.WebViewModel) second.getSerializableExtra("web_view_model")).getParams().get("greenhand"));
    }

    /**
     * A signed-out user's page (the personal centre the vamos home opens) asks VamosModule's
     * requestLogin: the page's sign-in module starts the sign-in and tells the page its outcome.
     */
    @Test
    public void loginBridgeSignsTheUserInAndTellsThePage() throws Exception {
        MainActivityImpl activity = VamosHomeTest.openVamosHome();
        activity.findViewById(R.id.iv_psg_avatar).performClick();
        com.didiglobal.oasis.common.webpage.OasWebActivity page = org.robolectric.Robolectric.buildActivity(
                com.didiglobal.oasis.common.webpage.OasWebActivity.class,
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        com.didi.unifylogin.store.LoginStore.getInstance().loginOutClean();
        java.util.List<Object> answers = new java.util.ArrayList<>();
        boolean called = page.getWebView().callModule("VamosModule", "requestLogin", new JSONObject(), args -> answers.add(args[0]));
        boolean signedIn = com.didi.unifylogin.store.LoginStore.getInstance().isLoginNow();
        assertTrue(called);
        assertTrue(signedIn);
        assertEquals(1, answers.size());
        assertTrue(((JSONObject) answers.get(0)).getBoolean("login"));
    }
}
