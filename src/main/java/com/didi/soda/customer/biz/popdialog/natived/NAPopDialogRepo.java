/*
 * Repository for native pop-up dialogs. It gets the customer RPC service once when it is built,
 * and uses it to fetch a dialog's content and to report that a dialog was shown. Results go
 * straight to the callbacks the caller passes in, not into the repo's stored value.
 */
package com.didi.soda.customer.biz.popdialog.natived;

import com.didi.app.nova.skeleton.repo.Repo;
import com.didi.soda.customer.biz.popdialog.PromoCodeStorage;
import com.didi.soda.customer.foundation.rpc.CustomerRpcManagerProxy;
import com.didi.soda.customer.foundation.rpc.CustomerRpcService;
import com.didi.soda.customer.foundation.rpc.entity.NAPopDialogEntity;
import com.didi.soda.customer.foundation.rpc.entity.NAPopUpParamsEntity;
import com.didi.soda.customer.foundation.rpc.net.CustomerRpcCallback;
import com.didi.soda.customer.foundation.util.GsonUtil;
import com.didi.soda.customer.foundation.util.SingletonFactory;
import com.didi.soda.customer.repo.CustomerResource;

class NAPopDialogRepo extends Repo<CustomerResource<NAPopDialogEntity>> {

    private CustomerRpcService mRpc;

    public NAPopDialogRepo() {
        super();
        mRpc = CustomerRpcManagerProxy.get();
    }


    void fetchPopInfo(NAPopUpParamsEntity entity, CustomerRpcCallback<NAPopDialogEntity> callback) {
        // Reads the stored promo code on every fetch, so the latest value is sent. If getData
        // returns null, this line throws.
        String promoCode = SingletonFactory.get(PromoCodeStorage.class).getData().promoCode;
        // The extension entity is turned into a JSON string so it can travel as one request
        // parameter next to the position.
        mRpc.fetchPopDialog(entity.position, GsonUtil.toJson(entity.popUpExtEntity), promoCode, callback);
    }

    void reportPopDialogExposure(String extParam, CustomerRpcCallback<Object> callback) {
        mRpc.reportPopDialogExposure(extParam, callback);
    }
}
