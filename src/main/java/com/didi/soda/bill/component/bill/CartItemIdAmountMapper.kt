/*
 * Builds a key joining itemId and amount with an underscore, e.g. "a1" and 2 give "a1_2".
 */
package com.didi.soda.bill.component.bill

import com.didi.soda.customer.foundation.rpc.entity.cart.CartItemEntity

internal object CartItemIdAmountMapper : (CartItemEntity) -> String {
    override fun invoke(it: CartItemEntity): String {
        return it.itemId + "_" + it.amount
    }
}
