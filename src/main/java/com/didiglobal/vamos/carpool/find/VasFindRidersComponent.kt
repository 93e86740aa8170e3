/*
 * Registers this component under a product and type key and supplies its two halves. onCreateView
 * inflates the find-riders view into the given container, and onCreatePresenter builds the
 * presenter from the same params.
 */
package com.didiglobal.vamos.carpool.find

import android.view.ViewGroup
import com.didi.component.base.BaseComponent
import com.didi.component.common.base.ComponentRegister
import com.didi.component.core.ComponentParams
import com.didiglobal.vamos.carpool.find.presenter.VasFindRidersPresenter
import com.didiglobal.vamos.carpool.find.view.IVasFindRidersView
import com.didiglobal.vamos.carpool.find.view.VasFindRidesView

@ComponentRegister(product = "vamos", type = "vas_trip_find_riders")
class VasFindRidersComponent : BaseComponent<IVasFindRidersView, VasFindRidersPresenter>() {

    override fun onCreateView(params: ComponentParams, container: ViewGroup): IVasFindRidersView {
        return VasFindRidesView(params, container)
    }

    override fun onCreatePresenter(params: ComponentParams): VasFindRidersPresenter {
        return VasFindRidersPresenter(params)
    }
}
