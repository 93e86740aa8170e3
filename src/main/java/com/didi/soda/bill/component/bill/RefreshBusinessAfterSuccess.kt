/*
 * Stateless action that refreshes the business page through its manager, then clears the activity
 * info held by the goods manager.
 */
package com.didi.soda.bill.component.bill

import com.didi.soda.business.model.BusinessActionParam
import com.didi.soda.manager.CustomerManagerLoader
import com.didi.soda.manager.base.ICustomerBusinessManager
import com.didi.soda.manager.base.ICustomerGoodsManager

internal object RefreshBusinessAfterSuccess : () -> Unit {
    override fun invoke() {
        // Both managers are fetched through CustomerManagerLoader on each invocation, not held by
        // this object.
        CustomerManagerLoader.loadManager(ICustomerBusinessManager::class.java)
                .refreshBusinessPage(BusinessActionParam(true, false))
        // Clear the cached activity info in the goods manager
        CustomerManagerLoader.loadManager(ICustomerGoodsManager::class.java)
                .setActInfo(null)
    }
}
