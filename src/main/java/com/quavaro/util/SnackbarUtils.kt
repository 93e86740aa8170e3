package com.quavaro.util

import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.widget.TextView

/**
 * Coloured snackbars of the newer screens: a background colour resource and a text colour
 * resource (-1 keeps the default text colour), then shown.
 */
object SnackbarUtils {

    @JvmStatic
    fun applyStyle(snackbar: Snackbar, backgroundColorRes: Int, textColorRes: Int) {
        val view = snackbar.view
        view.setBackgroundColor(ContextCompat.getColor(view.context, backgroundColorRes))
        if (textColorRes != -1) {
            view.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                    ?.setTextColor(ContextCompat.getColor(view.context, textColorRes))
        }
        snackbar.show()
    }

    @JvmStatic
    fun showWithColors(snackbar: Snackbar, backgroundColorRes: Int, textColorRes: Int) =
            applyStyle(snackbar, backgroundColorRes, textColorRes)
}
