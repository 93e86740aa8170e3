package com.didi.payment.pix;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.drouter.api.DRouter;
import com.didi.payment.fullkyc.FullKycChannelActivity;
import com.didi.payment.pix.guide.PixSignUpGuideActivity;
import com.didi.payment.pix.key.create.PixKeyCreateVM;
import com.didi.payment.pix.signup.PixSignUpActivity;
import com.didi.payment.pix.signup.fragment.SignUp99PayFragment;
import com.didi.payment.pix.utils.PixUtils;
import com.didi.sdk.app.MainActivityImpl;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PixSignUpFlowTest {

    /** The deep link opens sign-up; the account is not opened, so the guide and then the KYC form show. */
    @Test
    public void deepLinkShowsGuideThenKycFormOfNotOpenedAccount() {
        Activity home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        PixUtils.INSTANCE.go2PixSignUpActivity(home, false);
        Intent signUpIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(PixSignUpActivity.class.getName(), signUpIntent.getComponent().getClassName());

        ActivityController<PixSignUpActivity> signUp =
                Robolectric.buildActivity(PixSignUpActivity.class, signUpIntent).setup();
        ShadowLooper.idleMainLooper();
        Intent guideIntent = shadowOf(signUp.get()).getNextStartedActivityForResult().intent;
        assertEquals(PixSignUpGuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        PixSignUpGuideActivity guide = Robolectric.buildActivity(PixSignUpGuideActivity.class, guideIntent).setup().get();
        assertEquals("Open your 99Pay account",
                ((TextView) guide.findViewById(R.id.pix_sign_up_guide_title)).getText().toString());
        assertEquals(3, ((LinearLayout) guide.findViewById(R.id.pix_sign_up_guide_ll_container)).getChildCount());
        guide.findViewById(R.id.pix_sign_up_guide_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());

        shadowOf(signUp.get()).receiveResult(guideIntent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        SignUp99PayFragment form = (SignUp99PayFragment) signUp.get().getSupportFragmentManager()
                .findFragmentByTag("SignUp99PayFragment");
        assertNotNull(form);
        TextView title = form.requireView().findViewById(R.id.wallet_account_appply_title_tv);
        assertEquals("Step 1  Your personal data", title.getText().toString());
    }

    /** Full-KYC intro of a not-opened account: explain text shows, and the button goes on to the ID step. */
    @Test
    public void fullKycIntroGoesToIdStep() {
        Activity home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        DRouter.build("99pay://one/full_kyc_channel").start(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        FullKycChannelActivity intro = Robolectric.buildActivity(FullKycChannelActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(android.view.View.VISIBLE, intro.findViewById(R.id.full_kyc_explain_text).getVisibility());
        intro.findViewById(R.id.pix_sign_up_guide_btn).performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(PixSignUpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("chooseIdType", next.getStringExtra("scene"));
    }

    /** Creating a Pix key is refused by the server stand-in: a toast message, no result page. */
    @Test
    public void pixKeyCreationRefusedShowsMessage() {
        PixKeyCreateVM vm = new PixKeyCreateVM(RuntimeEnvironment.getApplication());
        vm.createPixKey(2, "a@b.com");
        ShadowLooper.idleMainLooper();
        assertEquals("99Pay sign-up is not available", vm.getShowToastLD().getValue());
        assertNull(vm.getShowResultPageLD().getValue());
    }
}
