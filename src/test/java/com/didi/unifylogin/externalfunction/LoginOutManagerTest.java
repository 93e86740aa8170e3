/*
 * Signs in through OneLoginFacade, signs out twice through LoginOutManager and counts calls to a
 * sign-out listener. The listener is added before signing in and removed in finally, together with
 * LoginStore's clean, because the facade and the store outlive this test.
 */
package com.didi.unifylogin.externalfunction;

import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginOutManagerTest {

    /**
     * Signing out clears the sign-in and tells the sign-out listeners once; signed out, nothing is
     * told; the passenger can sign in again.
     */
    @Test
    public void signOutClearsTokenAndTellsListenersOnce() {
        // A one-element array lets the lambda increment a count that the test reads.
        final int[] told = new int[1];
        LoginListeners.LoginOutListener listener = () -> told[0]++;
        OneLoginFacade.getFunction().addLoginOutListener(listener);
        try {
            // Under Robolectric the test relies on go2Login leaving the passenger signed in, as
            // the last assert shows after the second call.
            OneLoginFacade.getAction().go2Login(RuntimeEnvironment.getApplication());
            // The first sign-out passes "user" as an extra argument; the second uses the overload
            // without it.
            new LoginOutManager().loginOut(RuntimeEnvironment.getApplication(), "user");
            assertFalse(OneLoginFacade.getFunction().isLoginNow());
            // The passenger is already signed out, so this call adds nothing and the count stays
            // at 1.
            new LoginOutManager().loginOut(RuntimeEnvironment.getApplication());
            assertEquals(1, told[0]);
            OneLoginFacade.getAction().go2Login(RuntimeEnvironment.getApplication());
            assertTrue(OneLoginFacade.getFunction().isLoginNow());
        } finally {
            OneLoginFacade.getFunction().removeLoginOutListener(listener);
            LoginStore.getInstance().loginOutClean();
        }
    }
}
