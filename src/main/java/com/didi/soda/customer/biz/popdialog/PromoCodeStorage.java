package com.didi.soda.customer.biz.popdialog;

import com.didi.soda.customer.foundation.storage.CustomerStorage;

/**
 * Keeps the promo code; with none stored it gives an entity without a code.
 */
public class PromoCodeStorage extends CustomerStorage<PromoCodeEntity> {

    @Override
    public PromoCodeEntity getData() {
        PromoCodeEntity data = super.getData();
        return data == null ? new PromoCodeEntity() : data;
    }
}
