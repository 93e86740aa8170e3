/*
 * Builds the bottom bar by inflating its layout and looking up the SliderButton in it. Text,
 * colour, loading and enable calls go straight to that button, and a finished slide reaches the
 * caller as a click. Every slider call does nothing if the button is missing.
 */
package com.didiglobal.vamos.bottombar.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.didiglobal.vamos.bottombar.presenter.AbsBottombarPresenter
import com.didiglobal.vamos.bottombar.view.slide.OnSlidingFulfilListener
import com.didiglobal.vamos.bottombar.view.slide.SliderButton
import com.quavaro.R

class BottombarView(ctx: Context, container: ViewGroup) : IBottombarView {
    private var mRootView: View? = null
    private var mSlideButton: SliderButton? = null


    private var mPresenter: AbsBottombarPresenter? = null

    init {
        container.apply {
            // attachToRoot is false, so the container only supplies layout params, and whoever
            // calls getView() has to add the view to a parent.
            mRootView = LayoutInflater.from(ctx)
                    .inflate(R.layout.vamos_bottombar_layout, this, false)
            mSlideButton = mRootView?.findViewById(R.id.slide_btn)
        }
    }

    override fun getView() = mRootView ?: throw NullPointerException()

    override fun setPresenter(presenter: AbsBottombarPresenter?) {
        mPresenter = presenter
    }

    override fun setSlideFullListener(listener: View.OnClickListener?) {
        // Turns a completed slide into a click with mSlideButton as the clicked view. A null
        // listener still installs a callback, but that callback does nothing.
        mSlideButton?.setViewListener(object : OnSlidingFulfilListener() {
            override fun onTouchSlidFulfil() {
                listener?.onClick(mSlideButton)
            }
        })
    }

    override fun updateSlideText(title: String) {
        mSlideButton?.setSliderText(title)
    }

    override fun setBgColorResId(bgColorResId: Int) {
        mSlideButton?.setSlideBackgroundRes(bgColorResId)
    }

    /**
     * The "next" colour goes to setBackgroundRes, while setBgColorResId above goes to
     * setSlideBackgroundRes.
     */
    override fun setNextBgColorResId(bgColorResId: Int) {
        mSlideButton?.setBackgroundRes(bgColorResId)
    }

    override fun startDotLoading() {
        mSlideButton?.startDotLoading()
    }

    override fun stopDotLoading() {
        mSlideButton?.stopDotLoading()
    }

    /**
     * Returns false when the slide button was not found in the layout.
     */
    override fun isLoading(): Boolean = mSlideButton?.isLoading() ?: false

    override fun setSlideEnable(enable: Boolean) {
        mSlideButton?.setSlideEnable(enable)
    }

    override fun showSlideGuide() {

    }

}
