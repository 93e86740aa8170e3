/*
 * Loads banner cards through PsngerRequest.getHomeTopCards. A non-empty result goes to the view as
 * is, and an empty or missing one falls back to setDefaultBanner.
 */
package com.didiglobal.vamos.banner.presenter

import com.didi.component.core.ComponentParams
import com.didiglobal.oasis.travel.base.net.OasResponseListener
import com.didiglobal.oasis.travel.common.request.PsngerRequest
import com.didiglobal.vamos.banner.model.VasHomeTopCardModel

class VasPaxBannerPresenter(params: ComponentParams) : AbsVasBannerPresenter(params) {
    override fun getBannerInfo() {
        PsngerRequest.getHomeTopCards(mContext, object : OasResponseListener<VasHomeTopCardModel>() {
            override fun onFinish(model: VasHomeTopCardModel?) {
                // Any null along model, topCardFeeds or result yields 0, so model!! is reached
                // only when model is non-null.
                val size = if (model?.topCardFeeds != null && model.topCardFeeds.result != null) model.topCardFeeds.result.size else 0
                if (size > 0) {
                    mView.setBannerInfo(model!!.topCardFeeds.result)
                } else {
                    setDefaultBanner()
                }
            }
        })
    }
}
