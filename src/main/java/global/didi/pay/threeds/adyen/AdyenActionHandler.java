package global.didi.pay.threeds.adyen;

import android.app.Activity;
import android.net.Uri;

import com.adyen.checkout.components.ComponentError;
import com.adyen.checkout.components.model.payments.response.Action;
import com.adyen.checkout.core.exception.CheckoutException;

/**
 * Runs an Adyen action for the 3DS screen. No Adyen action component is available in this
 * build, so every action, and any redirect coming back, ends in a failure: the payment is not
 * confirmed.
 */
public class AdyenActionHandler implements IAdyenActionHandler {
    private final Activity activity;
    private IAdyen3DSListener listener;

    public AdyenActionHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setListener(IAdyen3DSListener iAdyen3DSListener) {
        listener = iAdyen3DSListener;
    }

    @Override
    public void handleAction(Action action) {
        fail("No component can handle the Adyen action " + action.getType());
    }

    /** True when the action opens a page of its own; none does here. */
    @Override
    public boolean openActivityHandle(Action action) {
        return false;
    }

    @Override
    public void handleRedirectResponse(Uri uri) {
        fail("No Adyen action is waiting for " + uri);
    }

    private void fail(String message) {
        if (listener != null && !activity.isFinishing()) {
            listener.onFailure(new ComponentError(new CheckoutException(message)));
        }
    }
}
