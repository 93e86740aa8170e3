/*
 * Card holding a rating form with car and driver star bars and a feedback text field, inflated
 * from its layout. RatingReader is an RxJava function that ignores its input, reads the current
 * widget values and emits them together as one Rate. clearFocus also drops focus from the feedback
 * field.
 */
package com.quavaro.ui.widget

import android.content.Context
import android.support.design.widget.TextInputEditText
import android.support.v7.widget.CardView
import android.util.AttributeSet
import android.widget.RatingBar
import com.quavaro.AppIds.ViewIds
import com.quavaro.R
import rx.Observable
import rx.functions.Func1

class RatingCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
		defStyle: Int = 0) : CardView(context, attrs, defStyle) {

	init {
		inflate(context, R.layout.view_rating, this)
		useCompatPadding = true
	}

	override fun clearFocus() {
		super.clearFocus()
		findViewById<TextInputEditText>(ViewIds.feedback).clearFocus()
	}

	data class Rate (
			val carRatingStars: Int,
			val driverRatingStars: Int,
			val feedback: String)

	/** The stars and feedback as the form holds them when sent. */
	data class Rating(
			val carRatingStars: Float,
			val driverRatingStars: Float,
			val feedback: String)

	class RatingReader(val view: RatingCardView) : Func1<Any, Any> {
		override fun call(t: Any?): Any {
			// Stars are truncated to Int, so a rating of 3.5 becomes 3. The result is an
			// Observable of one Rate, returned typed as Any.
			return Observable.just(Rate(
					carRatingStars = view.findViewById<RatingBar>(ViewIds.carRatingStars).rating.toInt(),
					driverRatingStars = view.findViewById<RatingBar>(ViewIds.driverRatingStars).rating.toInt(),
					feedback = view.findViewById<TextInputEditText>(ViewIds.feedback).text.toString()
			))
		}
	}

}
