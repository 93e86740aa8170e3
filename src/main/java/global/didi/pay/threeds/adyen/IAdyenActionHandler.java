/*
 * Runs Adyen actions for a registered listener and continues them from a redirect Uri;
 * openActivityHandle answers each action with a boolean.
 */
package global.didi.pay.threeds.adyen;

import android.net.Uri;

import com.adyen.checkout.components.model.payments.response.Action;

public interface IAdyenActionHandler {
    void setListener(IAdyen3DSListener iAdyen3DSListener);

    void handleAction(Action action);

    boolean openActivityHandle(Action action);

    void handleRedirectResponse(Uri uri);
}
