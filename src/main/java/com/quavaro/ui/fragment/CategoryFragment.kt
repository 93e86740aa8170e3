package com.quavaro.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.quavaro.R
import com.quavaro.data.entity.api.PricingEstimatesEntity
import com.quavaro.data.model.RideAddress
import com.quavaro.data.model.ride.Route
import com.quavaro.passenger.v3.model.category.Category

/**
 * The ride setup's category list: one row a category (name and ETA), the chosen one marked;
 * picking a row tells the screen. A loading cover shows while categories are fetched.
 */
class CategoryFragment : Fragment() {
    lateinit var frameLayoutCategoryLoading: FrameLayout
        private set
    private lateinit var list: LinearLayout
    private var categories: List<Category> = emptyList()
    private var selected: Category? = null

    /** Null until the view is made. */
    var presenter: Presenter? = null
        private set

    interface View {
        fun provideComponent(): Any
        fun onCategoryPicked(category: Category)
        fun onPricingEstimates(pricingEstimates: PricingEstimatesEntity)
        fun onVoiceAvailable(voiceAvailable: Boolean)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View {
        val context = inflater.context
        categories = arguments?.getParcelableArrayList<Category>("ARG_CATEGORIES") ?: emptyList()
        selected = arguments?.getParcelable("ARG_SELECTED_CATEGORY")
        list = LinearLayout(context).apply { id = R.id.category_list; orientation = LinearLayout.VERTICAL }
        frameLayoutCategoryLoading = FrameLayout(context).apply {
            id = R.id.frameLayoutCategoryLoading
            visibility = android.view.View.GONE
            addView(ProgressBar(context))
        }
        presenter = Presenter()
        showRows()
        return FrameLayout(context).apply {
            addView(list)
            addView(frameLayoutCategoryLoading)
        }
    }

    private fun showRows() {
        list.removeAllViews()
        for (category in categories) {
            list.addView(TextView(list.context).apply {
                text = getString(R.string.category_row, category.name, category.eta)
                isSelected = category == selected
                setOnClickListener {
                    selected = category
                    showRows()
                    (activity as? View)?.onCategoryPicked(category)
                }
            })
        }
    }

    inner class Presenter {
        fun showLoading() {
            frameLayoutCategoryLoading.visibility = android.view.View.VISIBLE
        }

        fun hideLoading() {
            frameLayoutCategoryLoading.visibility = android.view.View.GONE
        }

        fun hideLoadingOnly() = hideLoading()

        fun dismiss() = hideLoading()

        fun updateRoute(route: Route, destination: RideAddress, pickUpAddress: RideAddress) {
        }

        fun updateCategories(newCategories: List<Category>, oldCategory: RideAddress?, newCategory: RideAddress?, route: Route?) {
            categories = newCategories
            if (selected !in newCategories) selected = newCategories.firstOrNull { it.selected } ?: newCategories.firstOrNull()
            showRows()
            hideLoading()
        }

        fun selectCategory(category: Category) {
            selected = category
            showRows()
        }
    }

    /** Hides the loading cover once it has faded. */
    class CategoryLoadingEnd(private val fragment: CategoryFragment) : ViewPropertyAnimatorListenerAdapter() {
        override fun onAnimationEnd(view: android.view.View) {
            fragment.frameLayoutCategoryLoading.visibility = android.view.View.GONE
        }
    }

    companion object {
        @JvmStatic
        fun tag() = "CategoryFragment"
    }
}
