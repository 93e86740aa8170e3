/*
 * Receives the result of a 3DS action: component data on success, or a ComponentError on failure.
 */
package global.didi.pay.threeds.adyen;

import com.adyen.checkout.components.ActionComponentData;
import com.adyen.checkout.components.ComponentError;

public interface IAdyen3DSListener {
    void onSuccess(ActionComponentData data);

    void onFailure(ComponentError error);
}
