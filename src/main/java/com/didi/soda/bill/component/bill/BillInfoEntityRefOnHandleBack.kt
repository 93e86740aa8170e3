/*
 * Returns a property reference bound to this presenter's mBillInfoEntity.
 */
package com.didi.soda.bill.component.bill

internal fun CustomerBillPresenter.billInfoEntityRefOnHandleBack() = (this)::mBillInfoEntity
