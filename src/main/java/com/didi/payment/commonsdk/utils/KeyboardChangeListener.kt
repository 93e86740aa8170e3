/*
 * Detects the soft keyboard: as a global layout listener on the root view, it reports true or
 * false on every layout pass to the listener, which must be set before the first pass.
 */
package com.didi.payment.commonsdk.utils

import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver

class KeyboardChangeListener(val rootView : View)  : ViewTreeObserver.OnGlobalLayoutListener{

    private val dm: DisplayMetrics
    // 可见区域与根视图底部的差值超过屏幕高度的 1/4 时视为键盘弹出
    private val softKeyboardHeight: Int
    private var mOriginHeight = 0
    private var mPreHeight = 0
    private var mKeyBoardListen: KeyBoardListener? = null
    interface KeyBoardListener {
        fun onKeyboardChange(isShow: Boolean)
    }
    init {
        dm = rootView.resources.displayMetrics
        softKeyboardHeight = dm.heightPixels / 4
    }

    override fun onGlobalLayout() {
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        // With a 2000 px screen the threshold is 500, so a visible frame ending 600 px above the
        // view's bottom reports shown.
        if (rootView.bottom - r.bottom > softKeyboardHeight) {
            mKeyBoardListen!!.onKeyboardChange(true)
        } else {
            mKeyBoardListen!!.onKeyboardChange(false)
        }
    }

    fun setKeyBoardListener(keyBoardListen: KeyBoardListener) {
        mKeyBoardListen = keyBoardListen
    }
}
