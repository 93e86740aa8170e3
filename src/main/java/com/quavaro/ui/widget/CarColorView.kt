/*
 * A bold, all-caps label that stays hidden until setColor receives a car color name. The name is
 * lowercased and looked up in CarColor's map, falling back to the default entry. That entry sets
 * the background shape, the tint, the label text and the text color, and then the view is made
 * visible.
 */
package com.quavaro.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.quavaro.R
import com.quavaro.util.ViewUtils
import com.quavaro.ui.CarColor

class CarColorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr) {

    init {
        isAllCaps = true
        typeface = Typeface.DEFAULT_BOLD
        visibility = View.GONE
    }

    fun setColor(driverCarColor: String) {
        // Unknown colors fall back to the default style
        val carColor = CarColor.colorMap()[driverCarColor.lowercase()] ?: CarColor.DEFAULT
        // Light colors get a white rounded shape with no tint. Other colors get the plain rounded
        // shape tinted with the entry's border color.
        if (carColor.lightBackground) {
            setBackgroundResource(R.drawable.rounded_corner_white_shape)
        } else {
            setBackgroundResource(R.drawable.rounded_corner_shape)
            ViewUtils.tintBackground(this, carColor.borderColorRes)
        }
        text = resources.getString(carColor.labelResId)
        setTextColor(ContextCompat.getColor(context, carColor.textColorRes))
        visibility = View.VISIBLE
    }
}
