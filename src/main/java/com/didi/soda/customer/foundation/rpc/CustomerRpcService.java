package com.didi.soda.customer.foundation.rpc;

import com.didi.soda.customer.foundation.rpc.entity.NAPopDialogEntity;
import com.didi.soda.customer.foundation.rpc.net.CustomerRpcCallback;

/**
 * The food-delivery server's requests.
 */
public interface CustomerRpcService {

    /** The popup for a page position; popUpExt is the page's extra parameters as JSON. */
    void fetchPopDialog(int position, String popUpExt, String promoCode, CustomerRpcCallback<NAPopDialogEntity> callback);

    /** Tells the server that a popup was shown. */
    void reportPopDialogExposure(String extParam, CustomerRpcCallback<Object> callback);
}
