/*
 * Declares what a presenter can ask of the destination picker view: set its background and its
 * text and image content, show or dismiss two tip bubbles by role, and refresh the
 * recommended-destination row.
 */
package com.didiglobal.vamos.destpicker.view

import android.graphics.drawable.Drawable

import com.didi.component.core.IView
import com.didiglobal.vamos.destpicker.presenter.AbsVasDestpickerPresenter

interface IVasDestpickerView : IView<AbsVasDestpickerPresenter> {

    fun setBackground(bg: Drawable)

    fun setPickerBackground(bg: Drawable)

    fun setWelcomeData(welcomeImageUrl: String?, welcomeText: String?)

    fun setWhereToData(whereToIcon: String?, whereToTitle: String?, whereToSubTitle: String?, pendantText: String?)

    fun showWhereToTipsView(role: Int)

    fun dismissWhereToTipsView(role: Int)

    fun showRewardTipsView(role: Int, tipText: String?)

    fun dismissRewardTipsView(role: Int)

    fun updateDestRecUI()
}
