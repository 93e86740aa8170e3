/*
 * Retrofit calls for the Google Maps distance matrix and directions endpoints. Both send origin,
 * destination and sensor as query parameters and map the JSON reply to an entity. The paths are
 * relative, so the base URL of the Retrofit instance decides the host.
 */
package com.quavaro.data.network.api

import com.quavaro.data.entity.api.DirectionsApiEntity
import com.quavaro.data.entity.api.DistanceMatrixEntity

import retrofit2.http.GET
import retrofit2.http.Query

import rx.Observable

interface GoogleApi {

    @GET("maps/api/distancematrix/json")
    fun getDistanceMatrix(
            @Query("origin") origin: String,
            @Query("destination") destination: String,
            @Query("sensor") sensor: Boolean
    ): Observable<DistanceMatrixEntity>

    @GET("maps/api/directions/json")
    fun getRoute(
            @Query("origin") origin: String,
            @Query("destination") destination: String,
            @Query("sensor") sensor: Boolean
    ): Observable<DirectionsApiEntity>
}
