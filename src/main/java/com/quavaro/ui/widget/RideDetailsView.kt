/*
 * Vertical layout, inflated from the ride details layout, that shows a list of RideInfo rows, each
 * an optional remote icon followed by message text. setRideInfos rebuilds the rows from scratch
 * each time. Icons start hidden, and IconLoadCallback pads and reveals each one only after Picasso
 * has loaded it, so a failed load leaves just the text.
 */
package com.quavaro.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.squareup.picasso.Picasso
import com.quavaro.R
import com.quavaro.data.model.ride.RideInfo

class RideDetailsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
		LinearLayout(context, attrs, defStyle) {

	/**
	 * Exposed for callers to fill. It is looked up on first access, which must come after init has
	 * inflated the layout.
	 */
	val flexBoxLayoutTags: FlexboxLayout by lazy { findViewById<View>(R.id.flexbox_layout_tags) as FlexboxLayout }
	private val linearLayoutInfo: LinearLayout by lazy { findViewById<View>(R.id.linear_layout_info) as LinearLayout }

	init{
		orientation = LinearLayout.VERTICAL

		inflate(context, R.layout.view_ride_details, this)
	}

	fun setRideInfos(infos: Array<RideInfo>) {
		// Removing previous rows makes repeated calls replace rather than append. An empty array
		// leaves the section empty.
		linearLayoutInfo.removeAllViews()
		for (info in infos) {
			val infoLayout = LinearLayout(context)
			val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT)
			// The top margin separates each row from the one above it.
			params.setMargins(0, resources.getDimensionPixelSize(R.dimen.spacing_normal), 0, 0)
			infoLayout.layoutParams = params
			infoLayout.orientation = LinearLayout.HORIZONTAL
			infoLayout.gravity = Gravity.CENTER_VERTICAL
			val iconImage = ImageView(context)
			val infoLayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					iconImage.resources.getDimension(R.dimen.ride_match_info_image_view_height).toInt())
			iconImage.layoutParams = infoLayoutParams
			// The icon stays hidden until its image loads, so a row without a loaded icon gives it
			// no space.
			iconImage.visibility = View.GONE

			Picasso.with(context).load(info.iconUrl).into(iconImage, IconLoadCallback(iconImage))
			infoLayout.addView(iconImage)

			// The row text style comes from the textRideInfo theme attribute, passed as the
			// default style.
			val infoText = TextView(context, null, R.attr.textRideInfo)
			val layoutParam = ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
			infoText.layoutParams = layoutParam
			infoText.text = info.message
			infoText.isSingleLine = false
			infoLayout.addView(infoText)
			linearLayoutInfo.addView(infoLayout)
		}
	}

	class IconLoadCallback(val view: ImageView) : com.squareup.picasso.Callback {
		override fun onSuccess() {
			// Right padding spaces the loaded icon from the text beside it.
			view.setPadding(0, 0,
					view.resources.getDimension(R.dimen.spacing_micro).toInt() , 0)
			view.visibility = View.VISIBLE
		}

		/**
		 * On failure the icon stays GONE.
		 */
		override fun onError() {}
	}
}
