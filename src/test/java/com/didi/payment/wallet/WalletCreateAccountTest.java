package com.didi.payment.wallet;

import com.didi.payment.wallet.global.account.view.WalletCreateAccountActivity;
import com.didi.payment.wallet.global.account.widget.WalletInputView;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class WalletCreateAccountTest {

    /** The wallet server does not open the account: the form stays and says why. */
    @Test
    public void submitIsRefusedAndFormStays() {
        WalletCreateAccountActivity activity =
                Robolectric.buildActivity(WalletCreateAccountActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((WalletInputView) activity.findViewById(R.id.wallet_account_appply_name_input)).setInputString("Ana Lima");
        activity.findViewById(R.id.wallet_account_appply_submit_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Wallet sign-up is not available", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
