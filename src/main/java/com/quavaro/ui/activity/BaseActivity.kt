package com.quavaro.ui.activity

import android.support.v4.app.FragmentActivity
import android.support.v4.app.NavUtils
import android.support.v7.view.ActionMode
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.Window

/**
 * Base of the newer screens: a support FragmentActivity whose action bar is the layout's toolbar,
 * which shows the screen's options menu and hands its item taps to onOptionsItemSelected.
 */
open class BaseActivity : FragmentActivity() {

    /** The bar made from the toolbar given to [setSupportActionBar], or null before that. */
    var supportActionBar: ToolbarBar? = null
        private set

    /** The contextual mode that holds the toolbar's menu, or null when none is active. */
    private var activeActionMode: ActionMode? = null

    fun setSupportActionBar(toolbar: Toolbar?) {
        supportActionBar = toolbar?.let { ToolbarBar(it) }
        toolbar?.setNavigationOnClickListener { onSupportNavigateUp() }
        invalidateOptionsMenu()
    }

    /** Fills the toolbar's menu again from onCreateOptionsMenu and onPrepareOptionsMenu (fragments' too). */
    override fun invalidateOptionsMenu() {
        val toolbar = supportActionBar?.toolbar ?: return super.invalidateOptionsMenu()
        toolbar.post {
            if (activeActionMode != null) return@post
            toolbar.menu.clear()
            if (onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, toolbar.menu)) onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, toolbar.menu)
            toolbar.setOnMenuItemClickListener { onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, it) }
        }
    }

    /**
     * Starts a contextual mode on the toolbar given to [setSupportActionBar]: the callback fills the
     * toolbar's menu and gets its clicks until the mode finishes; null without a toolbar.
     */
    fun startSupportActionMode(callback: ActionMode.Callback): ActionMode? {
        val toolbar = supportActionBar?.toolbar ?: return null
        val mode = ToolbarActionMode(toolbar, callback)
        return if (mode.start()) mode.also { activeActionMode = it } else null
    }

    private inner class ToolbarActionMode(private val toolbar: Toolbar, private val callback: ActionMode.Callback) : ActionMode() {
        private val savedTitle = toolbar.title

        fun start(): Boolean {
            toolbar.menu.clear()
            if (!callback.onCreateActionMode(this, toolbar.menu)) return false
            toolbar.setOnMenuItemClickListener { callback.onActionItemClicked(this, it) }
            return true
        }

        override fun setTitle(title: CharSequence?) { toolbar.title = title }
        override fun setTitle(resId: Int) { toolbar.setTitle(resId) }
        override fun setSubtitle(subtitle: CharSequence?) { toolbar.subtitle = subtitle }
        override fun setSubtitle(resId: Int) { toolbar.setSubtitle(resId) }
        override fun invalidate() { callback.onPrepareActionMode(this, toolbar.menu) }
        override fun finish() {
            callback.onDestroyActionMode(this)
            toolbar.title = savedTitle
            if (activeActionMode === this) activeActionMode = null
            invalidateOptionsMenu()
        }
        override fun getMenu(): Menu = toolbar.menu
        override fun getTitle(): CharSequence? = toolbar.title
        override fun getSubtitle(): CharSequence? = toolbar.subtitle
        override fun getCustomView(): View? = null
        override fun setCustomView(view: View?) {}
        override fun getMenuInflater(): MenuInflater = MenuInflater(toolbar.context)
    }

    /**
     * The toolbar's Up, as AppCompat's: to the parent activity the manifest names; false (nothing
     * done) when it names none, unless a subclass handles it.
     */
    open fun onSupportNavigateUp(): Boolean {
        val up = NavUtils.getParentActivityIntent(this) ?: return false
        NavUtils.navigateUpTo(this, up)
        return true
    }

    /**
     * The toolbar as the screens drive it, under ActionBar's names: setTitle sets the title
     * (null clears it), setDisplayHomeAsUpEnabled(true) shows the up arrow.
     */
    class ToolbarBar(val toolbar: Toolbar) {
        fun setTitle(title: CharSequence?) {
            toolbar.title = title
        }

        fun setDisplayHomeAsUpEnabled(showHomeAsUp: Boolean) {
            if (showHomeAsUp) {
                toolbar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material)
            } else {
                toolbar.navigationIcon = null
            }
        }
    }
}
