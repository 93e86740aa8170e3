/*
 * Presenter that watches the shop data repository for its scope and shows or hides the notice
 * banner. An update that succeeded and carries an entity with non-empty alert content sends that
 * text to the view, records the shop id and status, and reports a notice-shown event through a
 * lazily built helper. Any other update, including loading or failed ones, sends null, which hides
 * the banner.
 */
package com.didi.soda.business.component.dynamic;

import android.text.TextUtils;

import com.didi.app.nova.skeleton.repo.Action1;
import com.didi.app.nova.skeleton.repo.Resource;
import com.didi.soda.business.manager.BusinessOmegaHelper;
import com.didi.soda.business.manager.BusinessRepo;
import com.didi.soda.customer.foundation.rpc.entity.BusinessEntity;
import com.didi.soda.customer.repo.CustomerResource;

public class BusinessDynamicNoticePresenter extends Contract.IDynamicNoticePresenter {

    private BusinessOmegaHelper mBusinessOmegaHelper;

    private String mShopId;

    private int mShopStatus;

    @Override
    protected void onCreate() {
        super.onCreate();
        BusinessRepo.get(getScopeContext()).subscribe(getScopeContext(), new Action1<CustomerResource<BusinessEntity>>() {
                    @Override
                    public void call(CustomerResource<BusinessEntity> resource) {
                        if (resource != null && resource.status == Resource.Status.SUCCESS && resource.data != null && resource.data.alertInfo != null &&
                                !TextUtils.isEmpty(resource.data.alertInfo.content)) {
                            getLogicView().updateView(resource.data.alertInfo.content);
                            mShopId = resource.data.shopInfo.shopId;
                            mShopStatus = resource.data.shopInfo.cShopStatus;
                            // This must come after the two assignments: the helper is built on
                            // first use with whatever id and status are stored at that moment, and
                            // later updates do not rebuild it.
                            getBusinessOmegaHelper().onDemandMessageShow();
                        } else {
                            getLogicView().updateView(null);
                        }
                    }
                }
        );
    }

    private BusinessOmegaHelper getBusinessOmegaHelper() {
        if (mBusinessOmegaHelper == null) {
            mBusinessOmegaHelper = new BusinessOmegaHelper(getScopeContext(), mShopId, mShopStatus);
        }
        return mBusinessOmegaHelper;
    }
}
