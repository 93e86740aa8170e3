/*
 * Contract the presenter drives: replace the banner items, and react to a pull-down offset.
 */
package com.didiglobal.vamos.banner.view

import com.didi.component.core.IView
import com.didiglobal.vamos.banner.model.VasBannerInfo
import com.didiglobal.vamos.banner.presenter.AbsVasBannerPresenter

interface IVasBannerView : IView<AbsVasBannerPresenter> {
    fun setBannerInfo(list: List<VasBannerInfo>)
    fun pullBannerAnimator(offsetY: Int)
}
