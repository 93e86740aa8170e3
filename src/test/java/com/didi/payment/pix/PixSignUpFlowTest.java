package com.didi.payment.pix;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.payment.pix.guide.PixSignUpGuideActivity;
import com.didi.payment.pix.signup.PixSignUpActivity;
import com.didi.payment.pix.signup.fragment.SignUp99PayFragment;
import com.didi.payment.pix.utils.PixUtils;
import com.didi.sdk.app.MainActivityImpl;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
}
