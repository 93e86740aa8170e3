/*
 * Shows a driver's name, car, plate, avatar and phone in a layout inflated in the constructor. The
 * child views are looked up lazily, so the first lookup comes after inflation, on the first call
 * to bind. bind copies one Driver into those views, hides the plate when it is missing, and loads
 * the avatar with Picasso. It shows the phone and makes it place a call only when asked to. The
 * companion functions bind with a clickable phone.
 */
package com.quavaro.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.quavaro.R
import com.quavaro.data.model.Driver
import com.quavaro.util.getCallIntent

class DriverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {
    /**
     * Each cast throws if its id is missing from view_driver or belongs to a view of another type.
     */
    private val imageViewAvatar by lazy { findViewById<View>(R.id.avatar) as ImageView }
    private val textViewName by lazy { findViewById<View>(R.id.name) as TextView }
    private val textViewCar by lazy { findViewById<View>(R.id.car) as TextView }
    private val textViewCarPlate by lazy { findViewById<View>(R.id.car_plate) as TextView }
    private val textViewPhone by lazy { findViewById<View>(R.id.phone) as TextView }
    private val colorCar by lazy { findViewById<View>(R.id.car_color) as CarColorView }

    init {
        inflate(context, R.layout.view_driver, this)
    }

    fun bind(driver: Driver, hasClickablePhone: Boolean) {
        textViewName.text = driver.fullName
        // A null model leaves the text already shown, which matters when the view is bound again.
        // Trimming turns " Corolla " into "Corolla".
        driver.carModel?.trim()?.let { textViewCar.text = it }
        driver.carColor?.let { colorCar.setColor(it) }
        // Only null hides the plate, so an empty plate stays visible as blank text.
        if (driver.carPlate == null) {
            textViewCarPlate.visibility = View.GONE
        } else {
            textViewCarPlate.text = driver.carPlate?.uppercase()
            textViewCarPlate.visibility = View.VISIBLE
        }
        // Null and "" are treated alike and start no load, so a rebound view keeps its earlier
        // avatar.
        if (!TextUtils.isEmpty(driver.img)) {
            with(Picasso.with(context)) {
                load(driver.img)
                        .placeholder(R.drawable.avatar_placeholder)
                        .into(imageViewAvatar, null)
            }
        }

        if (hasClickablePhone) {
            textViewPhone.text = driver.phoneNumber
            textViewPhone.visibility = View.VISIBLE

            textViewPhone.setOnClickListener {
                // This is read when the phone is tapped, from the driver captured at bind time,
                // and prefers the E.164 number.
                val phone = driver.phoneNumberE164 ?: driver.phoneNumber
                // When getCallIntent returns null, the tap starts nothing.
                context.getCallIntent(phone)?.let(context::startActivity)
            }
        } else if (!hasClickablePhone) {
            textViewPhone.visibility = View.GONE
        }
    }

    companion object {
        @JvmStatic fun DriverView.bindDriver(driver: Driver) {
            bind(driver, true)
        }

        /**
         * The extension above also compiles to a static bindDriver(DriverView, Driver), so this
         * one needs its own JVM name.
         */
        @JvmStatic @JvmName("bindDriverOf") fun bindDriver(view: DriverView, driver: Driver) {
            view.bindDriver(driver)
        }
    }
}
