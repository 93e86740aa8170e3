/*
 * Card for a matched ride, with a driver header, collapsible ride details and up to three action
 * buttons. Button clicks are pushed as ButtonAction values into one PublishSubject, and
 * observeAction gives each caller a throttled, main-thread stream for a single action. Tapping the
 * card toggles the details with an animated height change, arrow rotation and fade. The target
 * height is kept in expandedHeight, which ExpandedHeightUpdater raises to the largest height seen.
 * Child views are looked up lazily, so they resolve only after init has inflated the layout.
 */
package com.quavaro.ui.widget

import android.animation.AnimatorSet
import android.content.Context
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v7.widget.CardView
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quavaro.R
import com.quavaro.util.ViewUtils
import android.support.v7.content.res.AppCompatResources
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class RideMatchCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
		CardView(context, attrs, defStyle) {

	private val driverViewLazy = lazy { findViewById<View>(R.id.driver_view_header) as DriverView }
	val driverView get() = driverViewLazy.value

	private val separator by lazy { findViewById<View>(R.id.separator) }
	private val rideDetailsViewLazy = lazy { findViewById<View>(R.id.driver_details) as RideDetailsView }
	val rideDetailsView: RideDetailsView get() = rideDetailsViewLazy.value

	private val imageViewArrowLazy = lazy { findViewById<View>(R.id.driver_collapse_expand_icon) as ImageView }
	private val imageViewArrow: ImageView get() = imageViewArrowLazy.value

	private val buttonFirstLazy = lazy { findViewById<View>(R.id.button_first) as TextView }
	private val buttonSecondLazy = lazy { findViewById<View>(R.id.button_second) as TextView }
	private val buttonThirdLazy = lazy { findViewById<View>(R.id.button_third) as TextView }

	val buttonFirst get() = buttonFirstLazy.value
	val buttonSecond get() = buttonSecondLazy.value
	val buttonThird get() = buttonThirdLazy.value

	/**
	 * All buttons share this subject. Rebinding a button replaces its listener, so each button
	 * emits only its latest action.
	 */
	private val clickSubject = PublishSubject.create<ButtonAction>()

	private var voiceMessageAvailable = true

	private var expandedHeight = 0
	private var animationDuration = 0

	init {
		inflate(context, R.layout.view_ride_match_card, this)
		setOnClickListener { toggleDetails() }

		bindButton(buttonFirst, R.string.audio_message, R.drawable.ic_audio_message, ButtonAction.AUDIO)
		bindButton(buttonSecond, R.string.text_message, R.drawable.ic_text_message, ButtonAction.MESSAGE)

		animationDuration = resources.getInteger(android.R.integer.config_shortAnimTime)
	}

	fun setVoiceMessageAvailability(available: Boolean) {
		voiceMessageAvailable = available
		refreshFirstButton()
	}

	/**
	 * The first button becomes a CALL button when voice messages are unavailable, and an AUDIO
	 * button otherwise.
	 */
	fun refreshFirstButton(){
		if (voiceMessageAvailable) {
			bindButton(buttonFirst, R.string.audio_message, R.drawable.ic_audio_message, ButtonAction.AUDIO)
		} else {
			bindButton(buttonFirst, R.string.call, R.drawable.ic_phone, ButtonAction.CALL)
		}
	}

	fun observeAction(action: ButtonAction): Observable<Void?> {
		// Only the first click in each 500 ms window passes. For example, clicks at 0, 200 and 600
		// ms emit at 0 and 600. Each value is mapped to null because only the event matters.
		return clickSubject.filter({ it == action })
				.throttleFirst(500, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.map { null }
	}

	fun bindButton(view: TextView, @StringRes stringRes: Int, @DrawableRes drawableRes: Int, action: ButtonAction) {
		val drawable = AppCompatResources.getDrawable(view.context, drawableRes)
		view.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
		view.setText(stringRes)
		view.setOnClickListener({ clickSubject.onNext(action) })
		view.visibility = View.VISIBLE
	}

	fun toggleDetails() {
		// The details count as expanded only when they are visible with a non-zero height. A
		// visible view still at height 0 is expanded instead.
		if (ViewUtils.isVisible(rideDetailsView) && rideDetailsView.height > 0) {
			val scrollAnimator = ViewUtils.collapseAnimator(rideDetailsView, expandedHeight)
			val collapseImageAnimator = ViewUtils.rotateAnimator(imageViewArrow, 0F)
			val fadeOutAnimator = ViewUtils.fadeOutAnimator(rideDetailsView)

			AnimatorSet().setDuration(animationDuration.toLong()).apply {
				// The fade-out runs first, then the height shrink and the arrow's rotation back to
				// 0 run together.
				play(scrollAnimator).with(collapseImageAnimator).after(fadeOutAnimator)
			}.start()
		} else {
			if (ViewUtils.isGone(rideDetailsView)) {
				// Remember the details height before it is collapsed for the first expansion
				if (ViewUtils.isGone(rideDetailsView)) {
					expandedHeight = rideDetailsView.height
				}

				// The details start at zero height and fully transparent, so the expansion
				// animates from nothing.
				rideDetailsView.layoutParams.height = 0
				rideDetailsView.visibility = View.VISIBLE
				rideDetailsView.alpha = 0F

				val detailsParams = rideDetailsView.layoutParams as RelativeLayout.LayoutParams
				// These rules place the details below the driver header and the separator below
				// the details.
				detailsParams.addRule(RelativeLayout.BELOW, driverView.id)

				val separatorParams = separator.layoutParams as RelativeLayout.LayoutParams
				separatorParams.addRule(RelativeLayout.BELOW, rideDetailsView.id)
			}

			val scrollAnimator = ViewUtils.expandAnimator(rideDetailsView, expandedHeight)
			val expandImageAnimator = ViewUtils.rotateAnimator(imageViewArrow, 180F)
			val fadeInAnimator = ViewUtils.fadeInAnimator(rideDetailsView)

			AnimatorSet().setDuration(animationDuration.toLong()).apply {
				// The height grows while the arrow turns to 180 degrees, and then the content
				// fades in.
				play(scrollAnimator).with(expandImageAnimator).before(fadeInAnimator)
			}.start()
		}
	}

	class ExpandedHeightUpdater(private val view: RideMatchCardView) : () -> Unit {
		override fun invoke() {
			// Keeps the largest details height seen. For example, a stored 120 and a current 180
			// give 180, and a later 0 leaves it at 180.
			view.expandedHeight = Math.max(view.rideDetailsView.height, view.expandedHeight)
		}
	}

	enum class ButtonAction {
		AUDIO, MESSAGE, CALL, SMS, RATE
	}

	companion object
}
