/*
 * Shows a ride's pick-up address, drop-off address and an optional special pick-up point in an
 * inflated card, and reports the card's height as an RxJava stream. Assigning any of the three
 * observable properties repaints its part of the layout at once, so the views follow the state
 * without explicit refresh calls. The nested Func1 and Action1 classes read the card's properties
 * only when invoked, so Rx chains can map or filter any event into the card's current state.
 */
package com.quavaro.ui.widget

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.CardView
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quavaro.AppIds.ViewIds
import com.quavaro.R
import com.quavaro.data.model.Point
import com.quavaro.data.model.RideAddress
import com.quavaro.util.gone
import com.quavaro.util.invisible
import com.quavaro.util.visible
import kotlin.properties.Delegates
import rx.Observable
import rx.functions.Action1
import rx.functions.Func1
import rx.subjects.BehaviorSubject
import timber.log.Timber

class PickUpCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    /**
     * A BehaviorSubject hands its latest height to each new subscriber. onSizeChanged emits only
     * while observers are attached, so a size change that happens before the first subscription is
     * never replayed.
     */
    @JvmField val heightSubject: BehaviorSubject<Int> = BehaviorSubject.create()

    /** The card's height each time it changes. */
    val heightChanges: Observable<Int> get() = heightSubject

    /**
     * ABSENT means no destination is set. Assigning it, even a second time, restores the empty
     * prompt and the radar through setupView; any other value shows the address and stops the
     * highlight.
     */
    var dropOff: RideAddress by Delegates.observable(RideAddress.ABSENT) { _, _, newValue ->
        if (newValue == RideAddress.ABSENT) setupView() else showDropOffView()
    }

    /**
     * Only the pick-up label changes here; ABSENT brings back the hint text and colour.
     */
    var pickUp: RideAddress by Delegates.observable(RideAddress.ABSENT) { _, _, newValue ->
        if (newValue == RideAddress.ABSENT) resetPickUpView() else showPickUpView()
    }

    /**
     * A non-null point shows the container with the point's name; null hides it with gone.
     */
    var pickUpPoint: Point? by Delegates.observable<Point?>(null) { _, _, newValue ->
        if (newValue != null) showPickUpPointView() else hidePickUpPointView()
    }

    init {
        View.inflate(context, R.layout.view_pick_up_card, this)
        // Runs after inflation because setupView looks up children that exist only once the layout
        // is inflated into the card.
        setupView()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Report the new height only while the subject is being observed
        if (heightSubject.hasObservers() && !heightSubject.hasCompleted()) {
            heightSubject.onNext(h)
        }
    }

    /**
     * Puts the drop-off area in its empty state: light-blue prompt, running radar highlight, both
     * icon layers shown and a plus icon on the top layer. showDropOffView reverses each of these
     * steps.
     */
    private fun setupView() {
        findViewById<LabeledView>(ViewIds.dropOffView).setDescriptionColor(R.color.light_blue)
        findViewById<LabeledView>(ViewIds.dropOffView).setDescription(R.string.insert_destination)
        val circleRadar = findViewById<CircleRadarView>(ViewIds.circleRadar)
        // The lambda reads dropOff on every call, so it stays true only while no destination is
        // set and follows later assignments without being registered again.
        circleRadar.animationEnabled = {
            RideAddress.ABSENT == dropOff
        }
        // A stopped highlight is started; a running one is left running. Calling setupView
        // twice, for instance by assigning ABSENT to dropOff again, keeps it running.
        if (!circleRadar.highlightAnimation.isRunning) {
            circleRadar.highlightAnimation.start()
        }
        circleRadar.findViewById<View>(ViewIds.viewIconLayer1).visible()
        circleRadar.findViewById<View>(ViewIds.viewIconLayer2).visible()
        circleRadar.findViewById<ImageView>(ViewIds.viewIconLayer3).setImageDrawable (
                AppCompatResources.getDrawable(circleRadar.context, R.drawable.ic_add_white_24dp)
        )
    }

    /**
     * fromCallable defers the read to subscription time, so a subscriber gets the pickUp and
     * dropOff values current when it subscribes, not when this method was called.
     */
    fun getRideInfo(): Observable<Pair<RideAddress, RideAddress>> = Observable.fromCallable { pickUp to dropOff }

    private fun showDropOffView() {
        findViewById<LabeledView>(ViewIds.dropOffView).setDescriptionColor(R.color.black_title)
        findViewById<LabeledView>(ViewIds.dropOffView).setDescription(dropOff.addressText() ?: "")
        val circleRadar = findViewById<CircleRadarView>(ViewIds.circleRadar)
        circleRadar.highlightAnimation.cancel()
        circleRadar.findViewById<View>(ViewIds.viewIconLayer1).invisible()
        circleRadar.findViewById<View>(ViewIds.viewIconLayer2).invisible()
        circleRadar.findViewById<ImageView>(ViewIds.viewIconLayer3).setImageDrawable(
                ContextCompat.getDrawable(circleRadar.context, R.drawable.ic_dropoff)
        )
    }

    private fun resetPickUpView() {
        findViewById<LabeledView>(ViewIds.pickUpView).setDescriptionColor(R.color.textColorHint)
        findViewById<LabeledView>(ViewIds.pickUpView).setDescription(R.string.startAddress)
    }

    private fun showPickUpView() {
        findViewById<LabeledView>(ViewIds.pickUpView).setDescriptionColor(R.color.black_title)
        findViewById<LabeledView>(ViewIds.pickUpView).setDescription(pickUp.addressText() ?: "")
    }

    private fun showPickUpPointView() {
        findViewById<RelativeLayout>(ViewIds.specialPickUpPointContainer).visible()
        val pickUpPointText = findViewById<TextView>(ViewIds.specialPickUpPoint)
        pickUpPointText.text = pickUpPoint?.name
    }

    private fun hidePickUpPointView() {
        findViewById<RelativeLayout>(ViewIds.specialPickUpPointContainer).gone()
    }

    class DropOffSelector(private val view: PickUpCardView) : Func1<Any, RideAddress> {
        override fun call(event: Any) = view.dropOff
    }

    class PickUpPointSelector(private val view: PickUpCardView) : Func1<Any, Point> {
        /**
         * The !! throws when no pick-up point is set; PickUpPointPresenceFilter tests the same
         * condition.
         */
        override fun call(event: Any) = view.pickUpPoint!!
    }

    class PickUpSelector(private val view: PickUpCardView) : Func1<Any, RideAddress> {
        override fun call(event: Any) = view.pickUp
    }

    class PickUpPresenceFilter(private val view: PickUpCardView) : Func1<Any, Boolean> {
        override fun call(event: Any) = view.pickUp != RideAddress.ABSENT
    }

    class PickUpPointPresenceFilter(private val view: PickUpCardView) : Func1<Any, Boolean> {
        override fun call(event: Any) = view.pickUpPoint != null
    }

    object HeightChangeLogger : Action1<Int> {
        override fun call(event: Int) {
            Timber.d("PickUpCardView height has changed -> " + event)
        }
    }

    class RideInfoProvider(private val view: PickUpCardView) : Func1<Any, Any> {
        /**
         * Returns getRideInfo's deferred Observable typed as Any, so the pair is read only when
         * that inner Observable is subscribed.
         */
        override fun call(event: Any) = view.getRideInfo()
    }
}
