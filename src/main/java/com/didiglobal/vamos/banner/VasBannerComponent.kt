/*
 * Registers the vas_banner component for the vamos product. It pairs a VasBannerView with a
 * presenter chosen by role: role 0 gets VasPaxBannerPresenter, role 1 gets VasDrvBannerPresenter,
 * and any other role gets none.
 */
package com.didiglobal.vamos.banner

import android.view.ViewGroup

import com.didi.component.base.BaseComponent
import com.didi.component.common.base.ComponentRegister
import com.didi.component.core.ComponentParams
import com.didiglobal.vamos.banner.presenter.AbsVasBannerPresenter
import com.didiglobal.vamos.banner.presenter.VasDrvBannerPresenter
import com.didiglobal.vamos.banner.presenter.VasPaxBannerPresenter
import com.didiglobal.vamos.banner.view.IVasBannerView
import com.didiglobal.vamos.banner.view.VasBannerView

@ComponentRegister(product = "vamos", type = "vas_banner")
class VasBannerComponent : BaseComponent<IVasBannerView, AbsVasBannerPresenter>() {

    override fun onCreateView(params: ComponentParams, container: ViewGroup): IVasBannerView {
        return VasBannerView(params, container)
    }

    override fun onCreatePresenter(params: ComponentParams): AbsVasBannerPresenter? {
        when(params.role) {
            0 -> {
                return VasPaxBannerPresenter(params)
            }
            1 -> {
                return VasDrvBannerPresenter(params)
            }
            else -> {
                return null
            }
        }
    }

}
