/*
 * Tests the wallet account form. A submit the server refuses keeps the form open with its message.
 * The submit button turns on only once name, CPF, terms and a birthdate are all set, and back on a
 * filled form asks before closing the page. Each test idles the looper after setup so posted
 * start-up work has run before fields are filled.
 */
package com.didi.payment.wallet;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.didi.payment.wallet.global.account.view.WalletCreateAccountActivity;
import com.didi.payment.wallet.global.account.widget.WalletInputView;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WalletCreateAccountTest {

    /** The wallet server does not open the account: the form stays and says why. */
    @Test
    public void submitIsRefusedAndFormStays() {
        WalletCreateAccountActivity activity =
                Robolectric.buildActivity(WalletCreateAccountActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((WalletInputView) activity.findViewById(R.id.wallet_account_appply_name_input)).setInputString("Ana Lima");
        // performClick runs the click listener directly, without a touch event reaching the
        // button.
        activity.findViewById(R.id.wallet_account_appply_submit_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Wallet sign-up is not available", ShadowToast.getTextOfLatestToast());
        // The page is not finishing, so the refusal leaves the user on the form.
        assertFalse(activity.isFinishing());
    }

    /** Name, CPF and terms first, the birthdate last: the picked date makes the form complete. */
    @Test
    public void birthdatePickedLastEnablesSubmit() {
        WalletCreateAccountActivity activity =
                Robolectric.buildActivity(WalletCreateAccountActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((WalletInputView) activity.findViewById(R.id.wallet_account_appply_name_input)).setInputString("Ana Lima");
        ((WalletInputView) activity.findViewById(R.id.wallet_account_appply_cpf_input)).setInputString("123.456.789-09");
        ((CheckBox) activity.findViewById(R.id.wallet_account_appply_term_cb)).setChecked(true);
        View submit = activity.findViewById(R.id.wallet_account_appply_submit_btn);
        // With every field but the birthdate set, submit is still off.
        assertFalse(submit.isEnabled());
        activity.findViewById(R.id.wallet_account_appply_age_tv).performClick();
        // The date field opens a picker dialog; its confirm button is found in the last dialog
        // shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.wallet_account_appply_time_confirm_btn).performClick();
        // The picker was confirmed without being moved, so the field shows its starting date.
        assertEquals("01/01/1990", ((TextView) activity.findViewById(R.id.wallet_account_appply_age_tv)).getText().toString());
        // The same submit view, read before the date was set, is now on.
        assertTrue(submit.isEnabled());
    }

    /** Back on a filled form asks first (hint popup); its leave button closes the page. */
    @Test
    public void backOnFilledFormAsksBeforeLeaving() {
        WalletCreateAccountActivity activity =
                Robolectric.buildActivity(WalletCreateAccountActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((WalletInputView) activity.findViewById(R.id.wallet_account_appply_name_input)).setInputString("Ana Lima");
        // A single filled field is enough to make back ask first.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        // The hint is a fragment tagged back_info_dialog; its title and right button are read from
        // its view.
        View hint = activity.getSupportFragmentManager().findFragmentByTag("back_info_dialog").getView();
        assertEquals("Leave this page?", ((TextView) hint.findViewById(R.id.drawer_dialog_title_tv)).getText().toString());
        TextView leave = hint.findViewById(R.id.drawer_dialog_right_btn);
        assertEquals("Leave", leave.getText().toString());
        // Showing the hint does not close the page by itself.
        assertFalse(activity.isFinishing());
        leave.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
