/*
 * Contract for handling Adyen 3DS actions given as a JSONObject or an Action, with a validity
 * check for JSON actions and a result listener that is registered and later unregistered.
 */
package global.didi.pay.threeds;

import com.adyen.checkout.components.model.payments.response.Action;

import global.didi.pay.threeds.adyen.IAdyen3DSListener;

import org.json.JSONObject;

public interface IAdyen3DS {
    boolean checkActionJsonObject(JSONObject action);

    void registerListener(IAdyen3DSListener listener);

    void unregisterListener();

    void handleAction(JSONObject action);

    void handleAction(Action action);
}
