/*
 * Callbacks that report the start of an order-feature fetch, its successful result, or a failure
 * code and message.
 */
package com.didi.map.sdk.sharetrack.callback

import com.didi.map.sdk.proto.driver_gl.OrderFeatureRes

interface IOrderFeatureDataCallback {
    fun onBeginToFetch()
    fun onFetchSuccess(res: OrderFeatureRes)
    fun onFetchFailed(code: Int, msg: String?)
}
