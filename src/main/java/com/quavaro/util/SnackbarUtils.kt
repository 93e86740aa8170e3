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

    /** [applyStyle] under the names the sign-up, code check and pick-up screens call. */
    @JvmStatic
    fun showColored(snackbar: Snackbar, backgroundColorRes: Int, textColorRes: Int) =
            applyStyle(snackbar, backgroundColorRes, textColorRes)

    @JvmStatic
    fun colorize(snackbar: Snackbar, backgroundColorRes: Int, textColorRes: Int) =
            applyStyle(snackbar, backgroundColorRes, textColorRes)

    /** Shows [snackbar] on [backgroundColorRes] for [duration]. */
    @JvmStatic
    fun show(snackbar: Snackbar, backgroundColorRes: Int, duration: Int) {
        snackbar.duration = duration
        applyStyle(snackbar, backgroundColorRes, -1)
    }
}
