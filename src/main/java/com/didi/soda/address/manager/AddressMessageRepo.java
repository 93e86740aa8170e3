package com.didi.soda.address.manager;

import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.app.nova.skeleton.repo.Action1;
import com.didi.app.nova.skeleton.repo.Repo;
import com.didi.soda.address.component.feed.binder.DeliveryAddressRvModel;

/**
 * Address cards changed outside the list (a card dragged open or closed); the list replaces its
 * copy of the card.
 */
public class AddressMessageRepo extends Repo<DeliveryAddressRvModel> {

    public void subscribeAddressDragStatus(ScopeContext scopeContext, Action1<DeliveryAddressRvModel> action) {
        subscribe(scopeContext, action);
    }
}
