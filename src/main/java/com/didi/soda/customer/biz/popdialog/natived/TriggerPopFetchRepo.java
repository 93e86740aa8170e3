package com.didi.soda.customer.biz.popdialog.natived;

import com.didi.app.nova.skeleton.repo.Repo;
import com.didi.soda.customer.foundation.rpc.entity.NAPopUpParamsEntity;

/**
 * Holds the latest pop-up request parameters. trigger sets each entity as the repo's current value
 * for anything reading the repo.
 */
class TriggerPopFetchRepo extends Repo<NAPopUpParamsEntity> {

    public TriggerPopFetchRepo() {
        super();
    }

    void trigger(NAPopUpParamsEntity entity) {
        setValue(entity);
    }
}
