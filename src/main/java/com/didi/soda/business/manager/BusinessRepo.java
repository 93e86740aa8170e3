package com.didi.soda.business.manager;

import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.app.nova.skeleton.repo.Repo;
import com.didi.soda.customer.foundation.rpc.entity.BusinessEntity;
import com.didi.soda.customer.repo.CustomerResource;

/**
 * The shop data of one shop page, shared by the page's components.
 */
public class BusinessRepo extends Repo<CustomerResource<BusinessEntity>> {
    private static final String KEY = "business_repo";

    /** The repo of the page the scope belongs to. */
    public static BusinessRepo get(ScopeContext scopeContext) {
        BusinessRepo repo = (BusinessRepo) scopeContext.getObject(KEY);
        if (repo == null) {
            repo = new BusinessRepo();
            scopeContext.putObject(KEY, repo);
        }
        return repo;
    }
}
