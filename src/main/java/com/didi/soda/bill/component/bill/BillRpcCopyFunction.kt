/*
 * Function object that writes coupon amounts and the price list onto the presenter held by a
 * BillRpcCallback.
 */
package com.didi.soda.bill.component.bill

// Copies the coupon amounts and the price list into the presenter
internal class BillRpcCopyFunction(private val callback: CustomerBillPresenter.BillRpcCallback) :
        (Int, Int, Int, ArrayList<MutableMap<String, Any>>) -> Unit {
    override fun invoke(platformCouponAmount: Int, shopCouponAmount: Int, rCouponAmount: Int, priceList: ArrayList<MutableMap<String, Any>>) {
        callback.presenter.platformCouponAmount = platformCouponAmount
        callback.presenter.shopCouponAmount = shopCouponAmount
        callback.presenter.rCouponAmount = rCouponAmount
        // Stores the list reference itself, not a copy, so later edits to that list show in the
        // presenter.
        callback.presenter.priceList = priceList
    }
}
