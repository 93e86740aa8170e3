package com.quavaro.ui;

import android.content.Intent;
import android.net.Uri;

import com.quavaro.ui.activity.NewPickUpActivity;
import com.quavaro.ui.activity.RegisterUserInfoActivity;
import com.quavaro.ui.activity.SplashActivity;
import com.quavaro.ui.fragment.PickUpFragment;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.User;
import com.quavaro.v2.model.dao.DatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The database helper lives for the process, so the passenger saved here is removed again. */
    @After
    public void forgetThePassenger() {
        DatabaseHelper.get().getWritableDatabase().delete("User", null, null);
    }

    private static String openedBy(SplashActivity splash) {
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aPassengerWhoHasNotSignedUpGoesToTheSignUpForm() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(RegisterUserInfoActivity.class.getName(), openedBy(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSignedUpPassengerGoesToThePickUpMap() {
        User user = new User();
        user.setId(7);
        user.setAuthenticationStatus(User.STATUS_AUTHENTICATED);
        Model.saveUser(user);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(NewPickUpActivity.class.getName(), openedBy(splash));
    }

    @Test
    public void aLinkKeepsItsIntentInThePickUpFragmentInsteadOfOpeningTheMap() {
        User user = new User();
        user.setId(7);
        user.setAuthenticationStatus(User.STATUS_AUTHENTICATED);
        Model.saveUser(user);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("quavaro://inbox"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        Intent kept = splash.getSupportFragmentManager().findFragmentByTag(PickUpFragment.TAG).getArguments().getParcelable("arg_intent");
        assertEquals("quavaro://inbox", kept.getDataString());
    }
}
