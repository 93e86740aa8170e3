/*
 * Keeps a policy dialog id in its own LiveData, apart from the repo's CustomerResource value.
 * setPolicyDialogData pushes a Long, and listeners attach through a subscription tied to a
 * ScopeContext.
 */
package com.didi.soda.home.topgun.manager;

import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.app.nova.skeleton.repo.Action;
import com.didi.app.nova.skeleton.repo.LiveData;
import com.didi.app.nova.skeleton.repo.Repo;
import com.didi.app.nova.skeleton.repo.Subscription;
import com.didi.soda.customer.repo.CustomerResource;

public class HomePolicyUpdateDialogRepo extends Repo<CustomerResource<Long>> {
    /**
     * Not final and not initialised, so it starts at 0 and can be reassigned.
     */
    public static long DEFAULT_VALUE;

    private LiveData<Long> mPolicyDialogData = new LiveData<>();

    public void setPolicyDialogData(Long id) {
        mPolicyDialogData.setValue(id);
    }

    public Subscription subscribePolicyUpdateDialogData(ScopeContext context, Action<Long> action) {
        // Subscribes with shutViscidityNotice applied, bound to the given context's scope.
        return mPolicyDialogData.from()
                .shutViscidityNotice()
                .subscribe(context, action);
    }
}
