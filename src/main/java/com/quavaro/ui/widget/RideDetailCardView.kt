/*
 * Card that only inflates the ride info detail layout into itself, with compat padding so shadow
 * space is padded on every API level.
 */
package com.quavaro.ui.widget

import android.content.Context
import android.support.v7.widget.CardView
import android.util.AttributeSet
import com.quavaro.R

class RideDetailCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
		CardView(context, attrs, defStyle) {

	init{
		inflate(context, R.layout.view_ride_info_detail, this)
		useCompatPadding = true
	}
}
