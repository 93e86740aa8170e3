/*
 * Plugs the vamos home toolbar into the component framework; the registration annotation ties it
 * to a product and type key.
 */
package com.didiglobal.vamos.home.toolbar

import android.view.ViewGroup
import com.didi.component.base.BaseComponent
import com.didi.component.common.base.ComponentRegister
import com.didi.component.core.ComponentParams
import com.didiglobal.vamos.home.toolbar.presenter.VasHomeToolbarPresenter
import com.didiglobal.vamos.home.toolbar.view.IVasHomeToolbarView
import com.didiglobal.vamos.home.toolbar.view.NewVasHomeToolBarViewV2

@ComponentRegister(product = "vamos",
        type = "vas_home_toolbar")
class VasHomeToolbarComponent : BaseComponent<IVasHomeToolbarView, VasHomeToolbarPresenter>() {
    /**
     * Both factory overrides build from the same ComponentParams; the view handed back is the V2
     * toolbar, typed only by its interface.
     */
    override fun onCreateView(params: ComponentParams, container: ViewGroup): IVasHomeToolbarView {
        return NewVasHomeToolBarViewV2(params, container)
    }

    override fun onCreatePresenter(params: ComponentParams): VasHomeToolbarPresenter {
        return VasHomeToolbarPresenter(params)
    }
}
