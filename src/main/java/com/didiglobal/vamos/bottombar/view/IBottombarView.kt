/*
 * The bottom bar view contract that AbsBottombarPresenter drives: a slide-complete listener,
 * slider text, two background colours, dot loading and its state, slide enabling, and a slide
 * guide.
 */
package com.didiglobal.vamos.bottombar.view

import android.view.View
import com.didi.component.core.IView
import com.didiglobal.vamos.bottombar.presenter.AbsBottombarPresenter

interface IBottombarView : IView<AbsBottombarPresenter> {

    fun setSlideFullListener(listener: View.OnClickListener?)

    fun updateSlideText(title: String)

    fun setBgColorResId(bgColorResId: Int)

    fun setNextBgColorResId(bgColorResId: Int)

    fun startDotLoading()

    fun stopDotLoading()

    fun isLoading(): Boolean

    fun setSlideEnable(enable: Boolean)

    fun showSlideGuide()
}
