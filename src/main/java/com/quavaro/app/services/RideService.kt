/*
 * Runs a started and bound Android service that watches one ride from the repository and
 * republishes every update to bound clients through a BehaviorSubject. onStartCommand opens the
 * watch, and each emitted ride passes through handleRide. handleRide moves the status (NEW_RIDE to
 * RIDE_RUNNING, RIDE_HAD_RECALL on ChangedRide), saves history and addresses, posts notifications
 * and starts the three workers. Errors that shouldRetry lets through reach handleError, which
 * fails the stream and calls finishRide; finishRide drops foreground state, stores the result,
 * tracks analytics and stops the service. The lateinit fields are filled by injection in onCreate,
 * so nothing may use them before it runs.
 */
package com.quavaro.app.services

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import com.quavaro.R
import com.quavaro.app.analytics.AnalyticsTracker
import com.quavaro.app.services.workers.DriverWorker
import com.quavaro.app.services.workers.InfoWorker
import com.quavaro.app.services.workers.MessageWorker
import com.quavaro.injection.component.ServiceComponent
import com.quavaro.core.create
import com.quavaro.core.from
import com.quavaro.data.repository.RideRepository
import com.quavaro.data.model.BroadcastEvent
import com.quavaro.data.model.ride.ChangedRide
import com.quavaro.data.model.ride.FinishedRide
import com.quavaro.data.model.ride.FinishedRideMessage
import com.quavaro.data.model.ride.MatchedJob
import com.quavaro.data.model.ride.OngoingRide
import com.quavaro.data.model.ride.Ride
import com.quavaro.passenger.v3.model.JobHistory
import com.quavaro.ui.activity.RideMatchActivity
import com.quavaro.v2.util.NotificationHelper
import com.quavaro.v2.model.dao.JobHistoryDao
import com.quavaro.v2.model.dao.RideAddressDao
import java.io.IOException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.BehaviorSubject
import timber.log.Timber

/**
 * Follows the current ride and publishes its updates to bound clients.
 */
class RideService : Service() {
    private val binder: RideBinder

    /**
     * A BehaviorSubject replays the latest ride, so a client binding mid-ride gets the current
     * state at once. After onError in handleError it is terminal, and later subscribers only
     * receive that error.
     */
    private val rideStream: BehaviorSubject<Ride>
    /**
     * Null or already unsubscribed means no watch is active, which is what onStartCommand checks
     * before opening a new one.
     */
    private var rideSubscription: Subscription? = null
    lateinit var rideRepository: RideRepository
    lateinit var analyticsTracker: AnalyticsTracker

    lateinit var driverWorker: DriverWorker
    lateinit var messageWorker: MessageWorker
    lateinit var infoWorker: InfoWorker
    lateinit var rideConnectionStream: RideConnectionStream

    /**
     * Drives both handleRide's branching and shouldRetry's limit; it is written only by init and
     * changeStatus.
     */
    private var status: RideService.RideStatus

    enum class RideStatus {
        NEW_RIDE,
        RIDE_RUNNING,
        RIDE_HAD_RECALL,
        RIDE_FINISHED
    }

    init {
        binder = RideBinder()
        rideStream = BehaviorSubject.create()
        status = RideService.RideStatus.NEW_RIDE
    }

    override fun onCreate() {
        super.onCreate()

        val component = ServiceComponent.builder().appComponent(create(application)).build()
        // Fills the lateinit repository, tracker, workers and connection stream that
        // onStartCommand, handleRide and onDestroy depend on.
        component.inject(this)
    }

    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    /**
     * A repeated start while the watch is live is ignored, even with another URL. An intent
     * without the extra, such as the null intent of a sticky restart, starts nothing.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val rideUrl = intent?.getStringExtra("rideUrl")
        if ((rideSubscription == null || rideSubscription!!.isUnsubscribed) && rideUrl != null) {
            // Resetting to NEW_RIDE makes the first OngoingRide of this watch run the ride-start
            // branch in handleRide.
            changeStatus(RideService.RideStatus.NEW_RIDE)
            // retryTimeout is passed as value and unit, 3 and SECONDS.
            rideSubscription = rideRepository.watchRide(rideUrl, retryTimeout.first, retryTimeout.second)
                    .doOnNext { rideConnectionStream.updateState(ConnectionState.CONNECTED) }
                    .doOnError({ error ->
                        if (error is UnknownHostException) {
                            // doOnError sees every error before retry decides, so the connection
                            // is marked lost on each lookup failure and marked connected again on
                            // the next emission.
                            rideConnectionStream.updateState(ConnectionState.NO_CONNECTION)
                        }
                    })
                    .retry { tries, error -> shouldRetry(this, error, tries) }
                    .subscribe({ ride -> handleRide(this, ride) }, { throwable -> handleError(this, throwable) })
        }

        // START_STICKY lets the system recreate the service after it is killed, usually with a
        // null intent that onStartCommand skips.
        return android.app.Service.START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        // Workers are stopped before the watch; finishRide's stopSelf leads here, so the watch may
        // be unsubscribed twice, which a Subscription tolerates.
        messageWorker.unsubscribe()
        driverWorker.unsubscribe()
        infoWorker.unsubscribe()
        rideSubscription?.unsubscribe()
    }

    inner class RideBinder : Binder() {
        fun observeRideStream(): Observable<Ride> {
            // Every accessor on the binder returns this same stream observed on the main thread.
            return getRideStream(this@RideService).observeOn(AndroidSchedulers.mainThread())
        }

        fun postMessage(msg: FinishedRideMessage) {
            // Lets a client end the ride with its own message through the full finishRide
            // teardown, which also stops the service.
            finishRide(this@RideService, FinishedRide(msg, null, null))
        }

        fun getService(): RideService = this@RideService

        fun getObservable(): Observable<Ride> = observeRideStream()

        /** The ride stream under the name the legacy main screen calls. */
        fun getRideObservable(): Observable<Ride> = observeRideStream()
    }

    /** The start intents under the name the ride setup screen uses. */
    object RideIntents {
        @JvmStatic
        fun buildIntent(context: Context, rideUrl: String?): Intent = RideService.buildIntent(context, rideUrl)
    }

    companion object {
        private val retryTimeout = 3L to TimeUnit.SECONDS

        @JvmStatic
        fun shouldRetry(rideService: RideService, error: Throwable, tries: Int): Boolean {
            // Because && binds tighter than ||, a RIDE_RUNNING status retries every error without
            // limit. Otherwise only an IOException with tries below 3 is retried; tries starts at
            // 1, so at most three subscriptions are made before handleError.
            return rideService.status == RideService.RideStatus.RIDE_RUNNING || error is IOException && tries < 3
        }

        @JvmStatic
        fun getRideStream(rideService: RideService): BehaviorSubject<Ride> {
            return rideService.rideStream
        }

        @JvmStatic
        fun finishRide(rideService: RideService, finishedRide: FinishedRide) {
            rideService.finishRide(finishedRide)
        }

        @JvmStatic
        fun handleRide(rideService: RideService, ride: Ride) {
            // Side effects run first and the ride is forwarded to rideStream last, for every ride
            // type, including after finishRide.
            if (ride is OngoingRide) {
                when (rideService.status) {
                    RideService.RideStatus.NEW_RIDE -> {
                        Timber.d("updateRideStatus -> RideStatus.NEW_RIDE")
                        val request = rideService.rideRepository.getRideRequest()
                        // A missing request skips analytics, history and address storage, but the
                        // status still advances.
                        if (request != null) {
                            rideService.analyticsTracker.trackRideStarted(request.isInApp())
                            JobHistoryDao(rideService).save(JobHistory.create(rideService, request, ride))
                            val dao = RideAddressDao(rideService)
                            val address = dao.getAddress(request.pickUpAddress)
                            // A new pickup address is stored; a known one takes the new reference
                            // and is marked as used.
                            if (address == null) {
                                dao.save(request.pickUpAddress)
                            } else {
                                address.reference = request.pickUpAddress.reference
                                dao.updateUse(address, true)
                            }
                        }
                        // RIDE_RUNNING makes this branch run once per ride and switches
                        // shouldRetry to unlimited retries.
                        rideService.changeStatus(RideService.RideStatus.RIDE_RUNNING)
                        rideService.rideRepository.setDriverArrived(false)
                        rideService.rideRepository.setDestinationReached(false)

                        ride.currentMatch.display?.let {
                            rideService.rideRepository.saveDisplay(it)
                        }
                    }
                    RideService.RideStatus.RIDE_HAD_RECALL -> {
                        Timber.d("updateRideStatus -> RideStatus.RIDE_HAD_RECALL")

                        val broadcastEvent = BroadcastEvent(BroadcastEvent.RECALL, null)
                        // The recall notification is posted only when isBroadcastHandled reports
                        // false for the recall event.
                        if (!from(rideService.application).isBroadcastHandled(broadcastEvent)) {
                            val i = RideMatchActivity.buildIntent(rideService, ride, null, broadcastEvent)
                            i.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                            // Request code 4 and notification id 4 are reused, so a later recall
                            // replaces the earlier intent extras and notification rather than
                            // adding another.
                            val pi = PendingIntent.getActivity(rideService, 4, i, PendingIntent.FLAG_UPDATE_CURRENT)
                            val notification = NotificationCompat.Builder(rideService)
                                    .setSmallIcon(R.drawable.ic_stat_notify)
                                    .setAutoCancel(true)
                                    .setTicker(rideService.getString(R.string.recallNewDriverTitle))
                                    .setContentTitle(rideService.getString(R.string.recallNewDriverTitle))
                                    .setContentText(rideService.getString(R.string.recallNewDriverMessage))
                                    .setContentIntent(pi).build()

                            val manager = rideService.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                            manager.notify(4, notification)
                        }
                        // Returning to RIDE_RUNNING means another ChangedRide is needed before a
                        // second recall notification.
                        rideService.changeStatus(RideService.RideStatus.RIDE_RUNNING)
                    }
                    else -> {
                    }
                }

                // Checked on every OngoingRide, including the first one handled above.
                when (ride.currentMatch.state) {
                    MatchedJob.CAR_ON_THE_WAY -> {
                        // Nothing is shown when the display or its notification is null.
                        ride.currentMatch.display?.notification?.apply {
                            val title: String = title ?: rideService.getString(R.string.app_name)
                            val text: String = body ?: run {
                                // With an integer time, 150 gives 2 and the "X minutes" text with
                                // 2, while 90 gives 1 and the under-two-minutes text.
                                val remainingTime = ride.currentMatch.route.time / 60
                                when {
                                    remainingTime < 2 -> rideService.getString(R.string.lessThanTwoMinutesEstimated)
                                    else -> rideService.getString(R.string.carWillArriveInXMinutes, remainingTime)
                                }
                            }

                            val intent = RideMatchActivity.createDefaultIntent(rideService, ride, null, 12)
                            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                            val pi = PendingIntent.getActivity(rideService, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                            val builder = NotificationCompat.Builder(rideService.applicationContext)
                                    .setSmallIcon(R.drawable.ic_stat_notify)
                                    .setContentTitle(title)
                                    .setTicker(text)
                                    .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                                    .setContentText(text)
                                    .setContentIntent(pi)
                            // Reusing id 1 means each CAR_ON_THE_WAY update refreshes the one
                            // foreground notification instead of adding another.
                            rideService.startForeground(1, builder.build())
                        }
                    }
                    // Other states leave any foreground notification in place.
                    MatchedJob.CAR_ARRIVED -> rideService.stopForeground(true)
                }
                // Workers are started on every OngoingRide, not just the first.
                rideService.messageWorker.start(ride)
                rideService.driverWorker.start(ride)
                rideService.infoWorker.start(ride)
            } else if (ride is ChangedRide) {
                // Only the driver and info workers are reset; the message worker keeps running.
                // The recall status makes the next OngoingRide post the recall notification.
                rideService.driverWorker.reset()
                rideService.infoWorker.reset()
                rideService.changeStatus(RideService.RideStatus.RIDE_HAD_RECALL)
            } else if (ride is FinishedRide) {
                // DRIVER_SELECTED and UNSTARTED are only forwarded, so the watch and the service
                // keep running.
                when (ride.msgId) {
                    FinishedRideMessage.DRIVER_SELECTED, FinishedRideMessage.UNSTARTED -> {
                    }
                    else -> rideService.finishRide(ride)
                }
            }
            Timber.d("RideStream Sent: " + ride.javaClass.simpleName)
            rideService.rideStream.onNext(ride)
        }

        @JvmStatic
        fun handleError(rideService: RideService, throwable: Throwable?) {
            Timber.d("Last Response: " + throwable?.javaClass?.simpleName)
            // This terminates the subject, so no later ride can reach clients.
            rideService.rideStream.onError(throwable)
            // A network failure that exhausted retries, such as a third IOException before
            // RIDE_RUNNING, ends as CANCELED_BY_TIMEOUT; any other error ends as ENDED.
            if (throwable is IOException) {
                rideService.finishRide(FinishedRide(FinishedRideMessage.CANCELED_BY_TIMEOUT, null, null))
            } else {
                rideService.finishRide(FinishedRide(FinishedRideMessage.ENDED, null, null))
            }
        }

        @JvmStatic
        fun getRideSubscription(rideService: RideService): Subscription? {
            return rideService.rideSubscription
        }

        @JvmStatic
        fun newIntent(context: Context, rideUrl: String): Intent {
            // Unlike buildIntent, this requires a URL, so the intent always starts a watch unless
            // one is already active.
            val intent = Intent(context, RideService::class.java)
            intent.putExtra("rideUrl", rideUrl)
            return intent
        }

        /** [newIntent] under the names the other screens call; a null URL starts no watch. */
        @JvmStatic
        fun buildIntent(context: Context, rideUrl: String?): Intent =
                Intent(context, RideService::class.java).putExtra("rideUrl", rideUrl)

        @JvmStatic
        fun createIntent(context: Context, rideUrl: String?): Intent = buildIntent(context, rideUrl)
    }

    private fun finishRide(finishedRide: FinishedRide) {
        Timber.d("Finishing RideService " + finishedRide.msgId)
        // Setting RIDE_FINISHED first keeps shouldRetry from retrying without limit while teardown
        // runs.
        changeStatus(RideService.RideStatus.RIDE_FINISHED)
        stopForeground(true)
        NotificationHelper.clear(this, 3)
        rideRepository.clearRide()
        // The request is read after clearRide and saveFinishedRide, so analytics depend on
        // getRideRequest still returning it then.
        rideRepository.saveFinishedRide(finishedRide)

        rideRepository.getRideRequest()?.run {
            when (finishedRide.msgId) {
                FinishedRideMessage.COULDNT_FIND_AVAILABLE_DRIVERS, FinishedRideMessage.DRIVERS_REJECTED -> analyticsTracker.trackNoDriversFound(isInApp())
                FinishedRideMessage.CANCELED_BY_DRIVER -> analyticsTracker.trackRideCanceledByDriver(isInApp())
                else -> {
                }
            }
        }

        // The watch is unsubscribed before stopSelf, which then leads to onDestroy.
        if (rideSubscription != null) {
            rideSubscription!!.unsubscribe()
        }
        stopSelf()
    }

    /**
     * The only writer of status after init, and every change is logged.
     */
    private fun changeStatus(status: RideService.RideStatus) {
        Timber.d("changeRideStatus -> newStatus: " + status.name)
        this.status = status
    }
}
