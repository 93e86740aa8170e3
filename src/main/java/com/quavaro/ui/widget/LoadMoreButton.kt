/*
 * Switches between an idle child and a loading child inflated from a layout, fading between them.
 * The child index equals the state value. Setting currentState changes the child and the enabled
 * flag. The loading state returns to idle by itself after five seconds unless another state is set
 * first. Clicks come to this view and go on to one Kotlin lambda.
 */
package com.quavaro.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ViewFlipper
import com.quavaro.R

class LoadMoreButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewFlipper(context, attrs), View.OnClickListener {
    private var clickHandler: ((View) -> Unit)? = null

    var onClick: ((View) -> Unit)?
        get() = clickHandler
        set(clickHandler) { this.clickHandler = clickHandler }

    private var stateValue: Int = 0

    private val resetTask = Runnable {
        currentState = STATE_IDLE
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_load_more_button, this, true)
        setInAnimation(context, android.R.anim.fade_in)
        setOutAnimation(context, android.R.anim.fade_out)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This keeps the stored state in step with the child actually shown when attached.
        stateValue = displayedChild
        // The call goes to super because this class's own override discards listeners.
        super.setOnClickListener(this)
    }

    override fun onDetachedFromWindow() {
        // This drops a pending reset so it cannot run after detach.
        removeCallbacks(resetTask)
        super.onDetachedFromWindow()
    }

    var currentState: Int
        get() = stateValue
        set(state) {
            stateValue = state
            // This cancels the earlier timer, so setting loading at 0 s and again at 3 s resets to
            // idle at 8 s. Values other than 0 and 1 change the child but not the enabled flag.
            removeCallbacks(resetTask)
            displayedChild = state
            if (state == STATE_IDLE) {
                isEnabled = true
            } else if (state == STATE_LOADING) {
                isEnabled = false
                postDelayed(resetTask, AUTO_HIDE_DELAY)
            }
        }

    companion object {
        val STATE_IDLE = 0
        val STATE_LOADING = 1
        private val AUTO_HIDE_DELAY = 5000L
    }

    override fun onClick(v: View) {
        // With no handler set, a click does nothing.
        clickHandler?.invoke(v)
    }

    // Outside listeners are ignored; clicks go through setLoadMoreClickListener
    override fun setOnClickListener(clickHandler: View.OnClickListener?) {

    }

    fun setLoadMoreClickListener(clickHandler: (View) -> Unit) {
        this.clickHandler = clickHandler
    }
}
