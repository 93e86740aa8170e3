/*
 * Checks the number-protection calls for order "o-1". First, prepareBind stores the server's bind
 * answer for the order. Then makeCall dials the bound virtual number, and a dialing interceptor in
 * NumConfiguration records that number instead of placing a real call. The second test checks the
 * first-use guide dialog for a bound local number. The interceptor and the stored bind data for
 * "o-1" are both process-wide, so tearDown resets them after each test.
 */
package com.didi.sdk.numsecurity;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.numsecurity.api.Model.NsBindData;
import com.didi.sdk.numsecurity.api.Model.NsCall;
import com.didi.sdk.numsecurity.api.NumSecuritySDK;
import com.didi.sdk.numsecurity.config.NumConfiguration;
import com.didi.sdk.numsecurity.utils.BindDataHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NumSecurityCallTest {
    @After
    public void tearDown() {
        // The interceptor is global configuration, so leaving it set would capture calls in other
        // tests.
        NumConfiguration.getConfiguration().setDialingInterceptor(null);
        // Bind data and pre-call data are stored per order id, so only "o-1" needs removing.
        BindDataHelper.getInstance().removeNsBindDatas("o-1");
        BindDataHelper.getInstance().removePreCallMap("o-1");
    }

    /** An unbound order is bound by the server to a virtual number, and the call dials that number, not the driver's. */
    @Test
    public void boundOrderDialsTheVirtualNumber() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final String[] dialed = new String[1];
        // The interceptor receives the context, the country code and the number, and records the
        // number in place of dialing it.
        NumConfiguration.getConfiguration().setDialingInterceptor((c, mcc, mobile) -> dialed[0] = mobile);
        NsBindData data = new NsBindData();
        data.oid = "o-1";
        // This bind answer from the server carries status 0, the encoded data, a phone number and
        // a remaining count of 2.
        data.bindStr = "{\"status\":0,\"encodeData\":\"enc-1\",\"tel\":\"13800001111\",\"surplusCnt\":2}";
        final boolean[] bound = new boolean[1];
        // The bind runs asynchronously and reports on the listener, so bound is only checked after
        // the looper is drained.
        NumSecuritySDK.prepareBind(activity, data, "260", new NumSecuritySDK.NsPreBindListener() {
            public void onSuccess() { bound[0] = true; }
            public void onFail() { }
        });
        ShadowLooper.idleMainLooper();
        assertTrue(bound[0]);

        NsCall call = new NsCall();
        call.oriderId = "o-1";
        call.callerMobileNum = "13800002222";
        NumSecuritySDK.makeCall(activity, call, false);
        ShadowLooper.idleMainLooper();
        // The dialed number must be "170" followed by 8 digits, 11 digits in all, rather than the
        // caller's number. The dialed value is the failure message.
        assertTrue(dialed[0], dialed[0].matches("170\\d{8}"));

        // Changing the number needs phone verification, which no sign-in host can give here.
        NumSecuritySDK.showRebindDialog(activity, call);
        ShadowLooper.idleMainLooper();
        // The toast text is compared with the app's string resource, so the check holds in any
        // locale.
        assertEquals(activity.getString(R.string.number_security_service_unavail), ShadowToast.getTextOfLatestToast());
    }

    /** A bound local number without an area code is named as it is in the first-use guide. */
    @Test
    public void guideNamesLocalNumberWithoutAreaCode() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NsBindData data = new NsBindData();
        data.oid = "o-1";
        // This time the status is 1, and the number is 8 digits long, with no area code.
        data.bindStr = "{\"status\":1,\"encodeData\":\"enc-1\",\"tel\":\"12345678\",\"surplusCnt\":2}";
        // The overload without a listener is called here, and the test goes straight on without
        // draining the looper.
        NumSecuritySDK.prepareBind(activity, data, "260");

        NsCall call = new NsCall();
        call.oriderId = "o-1";
        // true means the guide was shown on this call, which the method name ties to the first use
        // for the order.
        assertTrue(NumSecuritySDK.showFormatedDialogOnlyOnce(activity, call));
        ShadowLooper.idleMainLooper();
        Dialog guide = ShadowDialog.getLatestDialog();
        // The phone number is shown exactly as bound, with no area code added and no reformatting.
        assertEquals("12345678", ((TextView) guide.findViewById(R.id.ns_dialog_phone)).getText().toString());
    }
}
