/*
 * Builds the summary in code as a vertical column of the category text over the pick-up text, and
 * fills both from the fragment's arguments. The inner Presenter writes straight into those text
 * views, so it exists only from onCreateView on.
 */
package com.quavaro.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.quavaro.R
import com.quavaro.data.model.Optional
import com.quavaro.data.model.RideAddress
import com.quavaro.data.model.ride.RideRequest
import com.quavaro.passenger.v3.model.category.Category

/**
 * The ride setup's summary of the call: the category chosen and the pick-up place, with the
 * pick-up's details shown or hidden.
 */
class ConfigFragment : Fragment() {
    private lateinit var categoryText: TextView
    private lateinit var pickUpText: TextView

    /** Null until the view is made. */
    var presenter: Presenter? = null
        private set

    interface View {
        fun onOptionalsSelected(optionals: MutableList<Optional>)
        fun onCorporateInfo(corporateInfo: RideRequest.CorporateInfo?)
        fun onInfoSelected(info: RideAddress)
        fun onShowInfo()
        fun onHideInfo()
        fun onSelectPickUp(pickUpInfo: RideAddress)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View {
        val context = inflater.context
        categoryText = TextView(context).apply { id = R.id.config_category }
        pickUpText = TextView(context).apply { id = R.id.config_pick_up }
        // Created after both text views, because the Presenter methods read pickUpText, a lateinit
        // field that throws if read before it is set.
        presenter = Presenter()
        // A missing argument leaves its row empty. The pick-up title goes through the presenter,
        // so it lands the same way a later selection would.
        arguments?.getParcelable<Category>("ARG_SELECTED_CATEGORY")?.let { updateCategory(it) }
        arguments?.getParcelable<RideAddress>("ARG_PICKUP_LOCATION")?.let { presenter?.selectPickUp(it) }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(categoryText)
            addView(pickUpText)
        }
    }

    fun updateCategory(category: Category) {
        // This can be called before the view exists; the name is then dropped, not kept for later.
        if (::categoryText.isInitialized) categoryText.text = category.name
    }

    inner class Presenter {
        fun hide() {
            // The fragment's root is the whole column, so both rows are hidden; before the view
            // exists this does nothing.
            view?.visibility = android.view.View.GONE
        }

        fun showInfo() {
            pickUpText.visibility = android.view.View.VISIBLE
        }

        fun hideInfo() {
            pickUpText.visibility = android.view.View.GONE
        }

        fun selectPickUp(pickUp: RideAddress) {
            pickUpText.text = pickUp.title
        }
    }

    companion object {
        @JvmStatic
        fun tag() = "ConfigFragment"
    }
}
