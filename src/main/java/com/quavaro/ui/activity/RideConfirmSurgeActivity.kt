/*
 * Shows a confirmation screen built from intent extras and reports the user's choice to the caller
 * as an activity result. onCreate fills the toolbar, title texts and an optional price modifier
 * badge, then shows or hides the fare views depending on whether an estimated price was passed.
 * The confirm button ends with RESULT_OK, while the cancel button and the toolbar navigation icon
 * both end with RESULT_CANCELED. Each button path sets the result before finishing, so the caller
 * always receives an explicit code.
 */
package com.quavaro.ui.activity

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.CardView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.quavaro.AppIds
import com.quavaro.R
import com.quavaro.util.ViewUtils
import com.quavaro.data.model.ConfirmationScreen
import com.quavaro.data.model.EstimatedPrice
import com.quavaro.data.model.PriceModifier

class RideConfirmSurgeActivity : BaseActivity() {
    companion object {
        /**
         * Sets RESULT_OK before finish so the result is delivered to the starting activity.
         */
        fun confirmAndFinish(activity: RideConfirmSurgeActivity) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }

        /**
         * Shared by the cancel button and the toolbar navigation icon, so backing out through
         * either one reports RESULT_CANCELED.
         */
        fun cancelAndFinish(activity: RideConfirmSurgeActivity) {
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ride_confirm_surge)

        setSupportActionBar(findViewById(AppIds.ViewIds.toolbar) as Toolbar?)
        // Clears the default title until the header from the confirmation extra replaces it below.
        supportActionBar?.setTitle(null)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The confirmation screen is dereferenced without a null check, so the caller must always
        // supply it; a missing extra fails here with a NullPointerException.
        val confirmationScreen = intent.getParcelableExtra<ConfirmationScreen>("arg_confirmation_screen")
        // The estimated price is optional; when it is absent, the fare card, value and description
        // are all hidden below.
        val estimatedPrice = intent.getParcelableExtra<EstimatedPrice>("arg_estimated_price")

        supportActionBar?.setTitle(confirmationScreen.header)
        (findViewById(AppIds.ViewIds.textRideConfirmSurgeTitle) as TextView).text = confirmationScreen.title
        (findViewById(AppIds.ViewIds.textRideConfirmSurgeSubtitle) as TextView).text = confirmationScreen.subtitle

        val priceModifier: PriceModifier? = confirmationScreen.priceModifier
        // The badge is filled only when a modifier exists; otherwise its views keep whatever the
        // layout defines.
        if (priceModifier != null) {
            (findViewById(AppIds.ViewIds.textRideConfirmSurgeMultiplier) as TextView).text = priceModifier.description
            (findViewById(AppIds.ViewIds.textRideConfirmSurgeMultiplier) as TextView).setTextColor(Color.parseColor(priceModifier.textColor))
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so
            // both colour fields must be valid colour strings such as "#RRGGBB".
            ViewUtils.setBackgroundTint(findViewById(AppIds.ViewIds.textRideConfirmSurgeMultiplier) as TextView?, Color.parseColor(priceModifier.backgroundColor))
        }

        // The fare value, the card and the description are toggled together, so they are either
        // all visible or all gone.
        if (estimatedPrice != null) {
            (findViewById(AppIds.ViewIds.textRideFareValue) as TextView).text = estimatedPrice.fareText
            (findViewById(AppIds.ViewIds.textRideFareValue) as TextView).visibility = View.VISIBLE
            (findViewById(AppIds.ViewIds.cardRideConfirmSurge) as CardView).visibility = View.VISIBLE
            (findViewById(AppIds.ViewIds.textRideFareDescription) as TextView).visibility = View.VISIBLE
        } else {
            (findViewById(AppIds.ViewIds.textRideFareValue) as TextView).visibility = View.GONE
            (findViewById(AppIds.ViewIds.cardRideConfirmSurge) as CardView).visibility = View.GONE
            (findViewById(AppIds.ViewIds.textRideFareDescription) as TextView).visibility = View.GONE
        }

        (findViewById(AppIds.ViewIds.buttonRideConfirmSurge) as Button).setOnClickListener({ confirmAndFinish(this) })
        (findViewById(AppIds.ViewIds.buttonRideConfirmSurgeCancel) as Button).setOnClickListener({ cancelAndFinish(this) })
        (findViewById(AppIds.ViewIds.toolbar) as Toolbar).setNavigationOnClickListener({ cancelAndFinish(this) })
    }

}
