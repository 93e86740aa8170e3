/*
 * Walks the Pix and 99Pay sign-up pages in Robolectric. Each page is reached the way the app
 * reaches it, by a helper or router call from home. It is then built from the intent that home's
 * shadow recorded, and the looper is idled after each step so posted work runs. The helpers
 * openForm, tap and touch open the sign-up form at a given scene and send real touch sequences, so
 * a tap only lands on a view that is on screen. Server answers are checked through toasts and
 * LiveData values.
 */
package com.didi.payment.pix;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.drouter.api.DRouter;
import com.didi.payment.fullkyc.FullKycChannelActivity;
import com.didi.payment.pix.guide.PixSignUpGuideActivity;
import com.didi.payment.pix.key.create.PixKeyCreateVM;
import com.didi.payment.pix.net.PixNetModel;
import com.didi.payment.pix.signup.PixSignUpActivity;
import com.didi.payment.pix.signup.PixSignUpPageScene;
import com.didi.payment.pix.signup.fragment.SignUp99PayFragment;
import com.didi.payment.pix.utils.PixUtils;
import com.didi.payment.pix.widget.PixInputView;
import com.didi.sdk.app.MainActivityImpl;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PixSignUpFlowTest {

    /** The deep link opens sign-up; the account is not opened, so the guide and then the KYC form show. */
    @Test
    public void deepLinkShowsGuideThenKycFormOfNotOpenedAccount() {
        // Home serves only as a launcher here: its shadow records the intent the helper starts.
        Activity home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        PixUtils.INSTANCE.go2PixSignUpActivity(home, false);
        Intent signUpIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(PixSignUpActivity.class.getName(), signUpIntent.getComponent().getClassName());

        ActivityController<PixSignUpActivity> signUp =
                Robolectric.buildActivity(PixSignUpActivity.class, signUpIntent).setup();
        // Idling lets sign-up's posted start-up work run, which is expected to start the guide for
        // a result.
        ShadowLooper.idleMainLooper();
        Intent guideIntent = shadowOf(signUp.get()).getNextStartedActivityForResult().intent;
        assertEquals(PixSignUpGuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        PixSignUpGuideActivity guide = Robolectric.buildActivity(PixSignUpGuideActivity.class, guideIntent).setup().get();
        assertEquals("Open your 99Pay account",
                ((TextView) guide.findViewById(R.id.pix_sign_up_guide_title)).getText().toString());
        assertEquals(3, ((LinearLayout) guide.findViewById(R.id.pix_sign_up_guide_ll_container)).getChildCount());
        guide.findViewById(R.id.pix_sign_up_guide_btn).performClick();
        // Clicking the guide's button sets RESULT_OK on the guide; nothing carries that back to
        // sign-up yet.
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());

        // Robolectric does not pass results between separately built activities, so the guide's OK
        // is handed to sign-up by hand; idling then lets sign-up show the form.
        shadowOf(signUp.get()).receiveResult(guideIntent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        // The form fragment is found by tag; null here would mean sign-up showed another page.
        SignUp99PayFragment form = (SignUp99PayFragment) signUp.get().getSupportFragmentManager()
                .findFragmentByTag("SignUp99PayFragment");
        assertNotNull(form);
        TextView title = form.requireView().findViewById(R.id.wallet_account_appply_title_tv);
        // The title has two spaces between the step number and its text.
        assertEquals("Step 1  Your personal data", title.getText().toString());
    }

    /** Full-KYC intro of a not-opened account: explain text shows, the page scrolls up to the button, which goes on to the ID step, whose top-left back leaves it. */
    @Test
    public void fullKycIntroGoesToIdStep() {
        Activity home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        // Starts the full-KYC page through its router address; home's shadow records the resulting
        // intent.
        DRouter.build("99pay://one/full_kyc_channel").start(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        FullKycChannelActivity intro = Robolectric.buildActivity(FullKycChannelActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(android.view.View.VISIBLE, intro.findViewById(R.id.full_kyc_explain_text).getVisibility());
        View screen = intro.getWindow().getDecorView();
        // A swipe from 80% to 20% of the screen height brings the button into view, so tap can aim
        // at where it lies on screen.
        touch(screen, screen.getWidth() / 2f, screen.getHeight() * 0.8f, screen.getHeight() * 0.2f);
        tap(intro.findViewById(R.id.pix_sign_up_guide_btn));
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(PixSignUpActivity.class.getName(), next.getComponent().getClassName());
        // The next page gets the chooseIdType scene, which sign-up uses to show the ID-type step.
        assertEquals("chooseIdType", next.getStringExtra("scene"));

        PixSignUpActivity signUp = Robolectric.buildActivity(PixSignUpActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        // requireView throws if the fragment has no view, so this also checks that the ID step was
        // shown.
        View idStep = signUp.getSupportFragmentManager().findFragmentByTag("ChooseIDTypeFragment").requireView();
        idStep.findViewById(R.id.pix_toolbar_left_back_iv).performClick();
        assertTrue(signUp.isFinishing());
    }

    /** The sign-up page, when closed, leaves an OK result for the page that opened it. */
    @Test
    public void closedSignUpLeavesOkResult() {
        // openForm returns the form fragment; its activity is the sign-up page itself.
        Activity signUp = openForm(PixSignUpPageScene.ADDRESS.getSceneTag()).requireActivity();
        signUp.finish();
        // finish alone, with no button pressed, is expected to leave RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
    }

    /** The empty date field shows its hint; the date-of-birth dialog shows × and Submit only: × closes it, Submit closes it with the date on the form. */
    @Test
    public void birthDateDialogControlsAct() {
        SignUp99PayFragment form = openForm(PixSignUpPageScene.SIGN_UP_99PAY.getSceneTag());
        TextView date = form.requireView().findViewById(R.id.wallet_account_appply_age_tv);
        assertEquals("Date of birth *", date.getHint().toString());
        tap(date);
        // ShadowDialog returns the last dialog shown, which the tap on the field is expected to
        // open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> submit = new ArrayList<>(), others = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(submit, "Submit", View.FIND_VIEWS_WITH_TEXT);
        // OK and Cancel go into one list so a single isEmpty check rules out both.
        dialog.getWindow().getDecorView().findViewsWithText(others, "OK", View.FIND_VIEWS_WITH_TEXT);
        dialog.getWindow().getDecorView().findViewsWithText(others, "Cancel", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, submit.size());
        assertTrue(others.isEmpty());

        tap(dialog.findViewById(R.id.wallet_time_picker_cancel_btn));
        assertFalse(dialog.isShowing());
        assertEquals("", date.getText().toString());
        // The second tap reuses the dialog and Submit view found before, so it expects the same
        // dialog to be shown again; tap needs Submit on screen to hit it.
        tap(date);
        tap(submit.get(0));
        assertFalse(dialog.isShowing());
        // The picker was not moved, so the date shown is the one it opens on.
        assertEquals("01/01/1990", date.getText().toString());
    }

    /** Creating a Pix key is refused by the server stand-in: a toast message, no result page. */
    @Test
    public void pixKeyCreationRefusedShowsMessage() {
        // The view model is built on the application alone, with no page around it.
        PixKeyCreateVM vm = new PixKeyCreateVM(RuntimeEnvironment.getApplication());
        vm.createPixKey(2, "a@b.com");
        // Idling lets the request's answer post to the LiveData values read below.
        ShadowLooper.idleMainLooper();
        assertEquals("99Pay sign-up is not available", vm.getShowToastLD().getValue());
        // The result-page LiveData is never set, so it still holds null.
        assertNull(vm.getShowResultPageLD().getValue());
    }

    /** The address step looks a zip code up: a made-up one is "not found", 01310-100 fills the address. */
    @Test
    public void addressStepFillsAddressFromZipCode() {
        SignUp99PayFragment form = openForm(PixSignUpPageScene.ADDRESS.getSceneTag());
        PixInputView zip = form.requireView().findViewById(R.id.wallet_account_apply_zip_code_input);
        // Setting the text alone starts the lookup; idling the looper lets its answer arrive
        // before the toast is read.
        zip.setInputStr("99999999");
        ShadowLooper.idleMainLooper();
        // The message quotes the zip code as it was typed, without a dash.
        assertEquals("Zip code 99999999 not found", ShadowToast.getTextOfLatestToast());

        zip.setInputStr("01310100");
        ShadowLooper.idleMainLooper();
        assertEquals("Avenida Paulista", input(form, R.id.wallet_account_apply_street_input));
        assertEquals("Bela Vista", input(form, R.id.wallet_account_apply_district_input));
        assertEquals("São Paulo", input(form, R.id.wallet_account_apply_city_input));
        assertEquals("SP", input(form, R.id.wallet_account_apply_state_input));
    }

    /** The account server refuses the address: its message shows and the form stays. */
    @Test
    public void refusedSubmitShowsMessage() {
        SignUp99PayFragment form = openForm(PixSignUpPageScene.ADDRESS.getSceneTag());
        ((PixInputView) form.requireView().findViewById(R.id.wallet_account_apply_mother_name)).setInputStr("Maria Lima");
        ((PixInputView) form.requireView().findViewById(R.id.wallet_account_apply_zip_code_input)).setInputStr("01310100");
        // Idled after the zip code so its lookup can fill the address before the submit button's
        // state is checked.
        ShadowLooper.idleMainLooper();
        View submit = form.requireView().findViewById(R.id.wallet_account_appply_submit_btn);
        assertTrue(submit.isEnabled());
        submit.performClick();
        ShadowLooper.idleMainLooper();
        // The toast text is the refusal message held by PixNetModel.
        assertEquals(PixNetModel.MSG_NOT_AVAILABLE, ShadowToast.getTextOfLatestToast());
        // The form is still resumed, so the refusal neither closed sign-up nor moved to another
        // page.
        assertTrue(form.isResumed());
    }

    /** The terms link of the sign-up form opens the terms page in the browser. */
    @Test
    public void termsLinkOpensWebPage() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        // The shadow package manager gets a browser activity with an https VIEW filter, so a web
        // intent resolves to an activity in the test.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        SignUp99PayFragment form = openForm(PixSignUpPageScene.SIGN_UP_99PAY.getSceneTag());
        TextView terms = form.requireView().findViewById(R.id.wallet_account_appply_term_tv);
        Spanned text = (Spanned) terms.getText();
        // The first clickable span in the terms text is run directly instead of tapping the link
        // text.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(terms);
        Intent page = shadowOf(form.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The terms address must arrive percent-encoded as the last parameter, url, of the opened
        // link; the data string doubles as the failure message.
        assertTrue(page.getDataString(), page.getDataString().endsWith("url=https%3A%2F%2Fexample.com%2F99pay%2Fterms.pdf"));
    }

    /**
     * Opens sign-up at the given scene through the router, builds it from home's recorded intent,
     * idles it and returns the form fragment by tag; a scene that shows another fragment gives
     * null.
     */
    private static SignUp99PayFragment openForm(String scene) {
        Activity home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        DRouter.build("99pay://one/pix_register").putExtra("scene", scene).start(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        PixSignUpActivity signUp = Robolectric.buildActivity(PixSignUpActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return (SignUp99PayFragment) signUp.getSupportFragmentManager().findFragmentByTag("SignUp99PayFragment");
    }

    /** A tap on the middle of a view where it lies on screen. */
    private static void tap(View view) {
        // Aims at the view's centre in window coordinates and sends the touch to the root view, so
        // normal hit-testing picks the target; a 200×100 view at (40, 300) is touched at (140,
        // 350) with no movement.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        touch(view.getRootView(), at[0] + view.getWidth() / 2f, y, y);
    }

    /** A finger put down on the screen at (x, fromY), moved to toY and lifted. */
    private static void touch(View screen, float x, float fromY, float toY) {
        // Sends DOWN, then ten MOVE events 20 ms apart, each a tenth of the way, then UP at 220
        // ms; from 800 to 200 the moves land at 740, 680 and so on, the tenth at 200 where UP also
        // lands. Idling afterwards runs any click or scroll the view posted.
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, toY, 0));
        ShadowLooper.idleMainLooper();
    }

    private static String input(SignUp99PayFragment form, int id) {
        // Reads a PixInputView's text by id from the form.
        return ((PixInputView) form.requireView().findViewById(id)).getInputStr();
    }
}
