/*
 * Registers a component for product "vamos" and type "vas_home_intercity". It pairs an
 * IntercityHomePresenter with an IntercityHomeView, and both are built from the same
 * ComponentParams by the factory methods below.
 */
package com.didiglobal.vamos.comp.intercity

import android.view.ViewGroup

import com.didi.component.base.BaseComponent
import com.didi.component.common.base.ComponentRegister
import com.didi.component.core.ComponentParams
import com.didiglobal.vamos.comp.intercity.presenter.IntercityHomePresenter
import com.didiglobal.vamos.comp.intercity.view.IIntercityHomeView
import com.didiglobal.vamos.comp.intercity.view.IntercityHomeView

@ComponentRegister(product = "vamos", type = "vas_home_intercity")
class IntercityHomeComponent : BaseComponent<IIntercityHomeView, IntercityHomePresenter>() {

    override fun onCreatePresenter(params: ComponentParams): IntercityHomePresenter {
        return IntercityHomePresenter(params)
    }

    /**
     * The view also gets the parent container it will be placed in.
     */
    override fun onCreateView(params: ComponentParams, container: ViewGroup): IIntercityHomeView {
        return IntercityHomeView(params, container)
    }
}
