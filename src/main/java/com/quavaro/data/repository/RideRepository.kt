package com.quavaro.data.repository

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.quavaro.data.entity.api.DestinationEntity
import com.quavaro.data.entity.api.RideRequestEntity
import com.quavaro.data.model.Optional
import com.quavaro.data.model.RideAddress
import com.quavaro.data.model.User
import com.quavaro.data.model.ride.AcceptedRide
import com.quavaro.data.model.ride.ChangedRide
import com.quavaro.data.model.ride.Display
import com.quavaro.data.model.ride.FinishedRide
import com.quavaro.data.model.ride.OngoingRide
import com.quavaro.data.model.ride.Ride
import com.quavaro.data.model.ride.RideRequest
import com.quavaro.data.network.api.RideApi
import com.quavaro.passenger.v3.model.category.Category
import com.quavaro.v2.model.Model
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.subjects.BehaviorSubject

/**
 * The passenger's current ride: the request that started it, its latest state from the ride URL,
 * and how it ended. One store per process, shared by the screens and the ride service.
 */
class RideRepository(private val rideApi: RideApi, private val gson: Gson = Gson()) {

    /** Polls [rideUrl] every [interval] and emits each state the server reports. */
    fun watchRide(rideUrl: String, interval: Long, unit: TimeUnit): Observable<Ride> =
            Observable.interval(0, interval, unit)
                    .concatMap { rideApi.rideStatus(rideUrl) }
                    .map { response -> parseRide(response.body()?.string()) }
                    .filter { it != null }
                    .map { it!! }
                    .doOnNext { ride -> store.follow(ride) }

    /** Reads a ride status body: its "type" (accepted, ongoing, changed, finished) names the model. */
    fun parseRide(body: String?): Ride? {
        if (body.isNullOrEmpty()) return null
        val json = gson.fromJson(body, JsonObject::class.java) ?: return null
        val type = when (json.get("type")?.asString) {
            "accepted" -> AcceptedRide::class.java
            "ongoing" -> OngoingRide::class.java
            "changed" -> ChangedRide::class.java
            "finished" -> FinishedRide::class.java
            else -> return null
        }
        return gson.fromJson(json, type)
    }

    /**
     * Asks for a car at [pickUp] in the [category] for the signed-up passenger and answers the
     * accepted ride, whose URL the ride service follows; the request is kept for the ride's history.
     */
    fun requestRide(pickUp: RideAddress, destination: RideAddress?, category: Category, optionals: List<Optional>,
                    corporateInfo: RideRequest.CorporateInfo?): Observable<AcceptedRide> {
        val user = Model.getInstance().user ?: return Observable.error(IllegalStateException("No passenger signed up"))
        val entity = RideRequestEntity(user.id, user.uuid ?: "", pickUp.latitude, pickUp.longitude, "", category.id,
                optionals.map { it.key }, pickUp.street, destination?.let { DestinationEntity(it) }, pickUp.number, pickUp.city,
                pickUp.reference, pickUp.postalCode, RideRequestEntity.CorporateEntity.fromModel(corporateInfo), null)
        val request = RideRequest(User(user.id, user.uuid ?: "", user.fullName ?: "", user.email ?: "", user.phoneNumber ?: "",
                user.country ?: "", user.socialImageUrl), pickUp, category, mutableListOf(), optionals.toMutableList(), destination, null, corporateInfo)
        return rideApi.rideRequest(entity).map { response ->
            parseRide(response.body()?.string()) as? AcceptedRide ?: throw IllegalStateException("Ride not accepted")
        }.doOnNext {
            saveRideRequest(request)
            store.follow(it)
        }
    }

    fun getRideRequest(): RideRequest? = store.rideRequest

    fun saveRideRequest(request: RideRequest?) {
        store.rideRequest = request
    }

    /** The ride last seen, or how it finished; null when no ride was followed. */
    fun getRide(): Ride? = store.finishedRide ?: store.ride

    fun getOngoingRide(): Observable<OngoingRide?> = Observable.just(store.ride as? OngoingRide)

    /** Each ongoing ride from now on. */
    fun observeOngoingRide(): Observable<OngoingRide> = store.rides.ofType(OngoingRide::class.java)

    /** Each ride state from now on. */
    fun observe(): Observable<Any> = store.rides.map { it as Any }

    fun setDriverArrived(arrived: Boolean) {
        store.driverArrived = arrived
    }

    fun isDriverArrived() = store.driverArrived

    fun setDestinationReached(reached: Boolean) {
        store.destinationReached = reached
    }

    fun isDestinationReached() = store.destinationReached

    fun saveDisplay(display: Display) {
        store.display = display
    }

    fun getDisplay(): Display? = store.display

    fun clearRide() {
        store.ride = null
        store.display = null
    }

    fun saveFinishedRide(finishedRide: FinishedRide) {
        store.finishedRide = finishedRide
    }

    private class Store {
        val rides: BehaviorSubject<Ride> = BehaviorSubject.create()
        var rideRequest: RideRequest? = null
        var ride: Ride? = null
        var finishedRide: FinishedRide? = null
        var display: Display? = null
        var driverArrived = false
        var destinationReached = false

        fun follow(ride: Ride) {
            this.ride = ride
            if (ride !is FinishedRide) finishedRide = null
            rides.onNext(ride)
        }
    }

    companion object {
        private val store = Store()
    }
}
