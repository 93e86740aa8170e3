package com.didi.soda.customer.base.binder.logic;

import com.didi.app.nova.skeleton.repo.Repo;

/**
 * What the items of one binder do when the user acts on them (clicks, exposures). A logic may keep
 * a repo of the type it names, through which the list's owner hears of those actions.
 */
@SuppressWarnings("rawtypes")
public abstract class BinderLogic<R extends Repo> {
    private R mLogicRepo;

    public abstract Class<R> bindLogicRepoType();

    /** The logic's repo, made on first use. */
    public R getLogicRepo() {
        if (mLogicRepo == null) {
            try {
                mLogicRepo = bindLogicRepoType().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot make logic repo " + bindLogicRepoType(), e);
            }
        }
        return mLogicRepo;
    }
}
