package com.quavaro.ui.activity

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.Toolbar

/**
 * Base of the newer screens: a support FragmentActivity whose action bar is the layout's toolbar.
 */
open class BaseActivity : FragmentActivity() {

    /** The bar made from the toolbar given to [setSupportActionBar], or null before that. */
    var supportActionBar: ToolbarBar? = null
        private set

    fun setSupportActionBar(toolbar: Toolbar?) {
        supportActionBar = toolbar?.let { ToolbarBar(it) }
        toolbar?.setNavigationOnClickListener { onSupportNavigateUp() }
    }

    /** The toolbar's Up: closes the screen unless a subclass handles it; true when handled. */
    open fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * The toolbar as the screens drive it, under the short names their code calls:
     * a(title) sets the title, a(true) shows the up arrow, b() hides the app title.
     */
    class ToolbarBar(val toolbar: Toolbar) {
        fun a(title: CharSequence?) {
            toolbar.title = title
        }

        fun a(showHomeAsUp: Boolean) {
            if (showHomeAsUp) {
                toolbar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material)
            } else {
                toolbar.navigationIcon = null
            }
        }

        fun b() {
            toolbar.title = null
        }
    }
}
