/*
 * Small view helpers: show or hide a text view by its content, and set or grow a view's layout
 * size; the size helpers do nothing when the view has no layout params.
 */
package com.didi.payment.commonsdk.utils

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

object ViewUtils {

    fun setText(textView: TextView, content: String?) {
        if (content.isNullOrEmpty()) {
            textView.visibility = View.GONE
            return
        }
        textView.visibility = View.VISIBLE
        textView.text = content
    }

    fun resetWidthHeight(view: View, newWidth: Int, newHeight: Int) {
        view.layoutParams?.let {
            it.width = newWidth
            it.height = newHeight
            view.layoutParams = it
        }
    }

    fun incrementWidthHeight(view: View, incrementWidth: Int, newHeight: Int) {
        view.layoutParams?.let {
            // Sums below zero clamp to 0, so a width of 100 plus an increment of -150 gives 0.
            it.width = if (it.width + incrementWidth > 0) it.width + incrementWidth else 0
            it.height = if (it.height + newHeight > 0) it.height + newHeight else 0
            view.layoutParams = it
        }
    }

}
