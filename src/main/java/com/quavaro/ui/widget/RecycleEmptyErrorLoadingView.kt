/*
 * RecyclerView that switches between its list and separate loading, error and empty views. State
 * flags set by showLoading, hideLoading, showError and hideError, plus adapter changes reported
 * through an observer, all lead to updateState, which sets each helper view's visibility and then
 * shows the list only when nothing is loading, no error is flagged and the adapter has items.
 * setEmptyView and setErrorView only store the view, so it takes effect on the next state change.
 */
package com.quavaro.ui.widget

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View

class RecycleEmptyErrorLoadingView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RecyclerView(context, attrs, defStyleAttr) {

    private val adapterObserver = EmptyStateObserver()

    private var emptyView: View? = null

    private var errorView: View? = null

    private var loadingView: View? = null

    private var showingError: Boolean = false

    private var showingLoading: Boolean = false

    private var visibility: Int

    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Item changes reported through onItemRangeChanged reach the base no-op, so only full changes,
     * inserts and removals refresh the views.
     */
    private inner class EmptyStateObserver : AdapterDataObserver() {

        override fun onChanged() {
            updateState()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            updateState()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            updateState()
        }
    }

    init {
        visibility = getVisibility()
    }

    /**
     * Unregisters from the old adapter first, so its later changes stop driving these views. Only
     * the empty view is refreshed here; the list's own visibility waits for the next updateState.
     */
    override fun setAdapter(adapter: Adapter<*>?) {
        getAdapter()?.unregisterAdapterDataObserver(adapterObserver)

        super.setAdapter(adapter)

        adapter?.registerAdapterDataObserver(adapterObserver)

        updateEmptyVisibility()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        this.visibility = visibility
    }

    /**
     * With no adapter, the null count is not equal to 0, so the view counts as not empty.
     */
    private fun isEmpty(): Boolean = getAdapter()?.getItemCount() == 0

    private fun updateLoadingVisibility() {
        if (showingLoading) {
            val (loadingToVisibility, errorToVisibility) = if (!showingError) {
                View.VISIBLE to View.GONE
            } else {
                View.GONE to View.VISIBLE
            }

            loadingView?.visibility = loadingToVisibility
            errorView?.visibility = errorToVisibility

            emptyView?.visibility = View.GONE
        } else {
            loadingView?.visibility = View.GONE
        }
    }

    private fun updateEmptyVisibility() {
        if (showingError || showingLoading || !isEmpty()) {
            emptyView?.visibility = View.GONE
        } else {
            emptyView?.visibility = View.VISIBLE
            errorView?.visibility = View.GONE
            loadingView?.visibility = View.GONE
        }
    }

    private fun updateErrorVisibility() {
        if (showingError) {
            errorView?.visibility = View.VISIBLE
            loadingView?.visibility = View.GONE
        } else {
            errorView?.visibility = View.GONE
        }
    }

    /**
     * The order matters: the error step runs after the loading step, so with both flags set the
     * loading view ends up GONE and the error view VISIBLE. The empty step runs last and shows the
     * empty view only when neither flag is set and the adapter is empty.
     */
    private fun updateState() {
        updateLoadingVisibility()
        updateErrorVisibility()
        updateEmptyVisibility()

        val shouldShowRecycleView = !showingError && !showingLoading && !isEmpty()

        setVisibility(if (shouldShowRecycleView) {
            View.VISIBLE
        } else {
            View.GONE
        })

        // Pull-to-refresh is enabled only while the list itself is visible.
        swipeRefreshLayout?.setEnabled(shouldShowRecycleView)
    }

    fun setLoadingView(loadingView: View) {
        this.loadingView = loadingView
        updateState()
    }

    fun showLoading() {
        showingLoading = true
        updateState()
    }

    fun hideLoading() {
        showingLoading = false
        updateState()
    }

    fun setEmptyView(emptyView: View) {
        this.emptyView = emptyView
    }

    fun setErrorView(errorView: View) {
        this.errorView = errorView
    }

    fun showError() {
        showingError = true
        updateState()
    }

    fun hideError() {
        showingError = false
        updateState()
    }

}
