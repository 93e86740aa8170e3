/*
 * Calls the presenter makes on the card: show the destination text and attach the tap handler.
 */
package com.didi.component.address.view

import com.didi.component.address.presenter.SaveAddressPresenter
import com.didi.component.core.IView

interface ISaveAddressView : IView<SaveAddressPresenter> {
    fun setContentText(destination: String)

    fun initTapView(destination: String)
}
