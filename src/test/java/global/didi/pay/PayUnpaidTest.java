/*
 * Robolectric tests of two payment flows that end unpaid. In the first, this test object is
 * registered on the default EventBus, where onError collects every ComponentError into posted. The
 * 3DS activity is built with a threeDS2 action, and it must post one error with the failure text
 * and be finishing. In the second, a bank pay method is bound to a bare FragmentActivity and a
 * callback that records results. Paying starts the bank app with the decoded pay string, and a
 * poll broadcast then reports not paid.
 */
package global.didi.pay;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.adyen.checkout.components.ComponentError;
import com.adyen.checkout.components.model.payments.response.Action;
import com.didi.unifiedPay.sdk.bankPay.BankPayMethod;
import com.didi.unifiedPay.sdk.internal.PayMethod;
import com.didi.unifiedPay.sdk.model.BankModel;
import com.didi.unifiedPay.sdk.model.PrepayInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import global.didi.pay.threeds.adyen.AdyenActionActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayUnpaidTest {
    /**
     * JUnit builds a new test object for each test, so this list starts empty every time.
     */
    private final List<Object> posted = new ArrayList<>();

    /**
     * With the default posting mode, events are delivered on the posting thread, so errors posted
     * during setup are here when setup returns.
     */
    @Subscribe
    public void onError(ComponentError error) {
        posted.add(error);
    }

    /** The 3DS screen cannot confirm the card: it posts the generic failure and closes. */
    @Test
    public void threeDsActionEndsInFailure() {
        EventBus.getDefault().register(this);
        Action action = new Action();
        action.setType("threeDS2");
        Intent intent = new Intent().putExtra(AdyenActionActivity.EXTRA_ACTION, action);
        AdyenActionActivity activity = Robolectric.buildActivity(AdyenActionActivity.class, intent).setup().get();
        // Unregistered before the asserts, so the default bus does not keep this object when an
        // assertion fails.
        EventBus.getDefault().unregister(this);
        assertEquals(1, posted.size());
        assertEquals(activity.getString(com.quavaro.R.string.threeds_fail_message),
                ((ComponentError) posted.get(0)).getErrorMessage());
        assertTrue(activity.isFinishing());
    }

    /** Bank pay opens the bank app; the result poll after it reports not paid. */
    @Test
    public void bankPayPollReportsNotPaid() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Boolean> results = new ArrayList<>();
        BankPayMethod<PrepayInfo> method = new BankPayMethod<>();
        method.init(activity, new PayMethod.PayCallback() {
            // Left empty: this flow is driven by the broadcast below, not by a started activity's
            // result.
            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
            }

            @Override
            public void onPayResult(boolean paid) {
                results.add(paid);
            }
        });
        PrepayInfo info = new PrepayInfo();
        info.cmbParams = new BankModel();
        // The pay string is URL-encoded; the assertion below shows it decoded into the started
        // intent's data.
        info.cmbParams.appPayString = "bank%3A%2F%2Fpay%3Fid%3D1";
        assertTrue(method.onPay(info));
        assertEquals("bank://pay?id=1", shadowOf(activity).getNextStartedActivity().getDataString());
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(BankPayMethod.BANKPOLLACTION));
        // LocalBroadcastManager delivers through the main looper, so the receiver runs only when
        // the looper is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(false), results);
    }
}
