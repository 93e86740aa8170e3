/*
 * Repo of AddressTipInfo whose getValue never returns null.
 */
package com.didi.soda.address.manager;

import com.didi.app.nova.skeleton.repo.Repo;

class AddressTipRepo extends Repo<AddressTipInfo> {

    @Override
    public AddressTipInfo getValue() {
        if (super.getValue() == null) {
            // The fallback object is not stored, so each read while empty creates a new one.
            return new AddressTipInfo();
        }

        return super.getValue();
    }
}
