/*
 * Retrofit interface for device calls: starting a session while reporting app version, OS version,
 * model and advertising id as request headers, and fetching and saving a list of competitors to
 * scan.
 */
package com.quavaro.data.network.api

import com.quavaro.data.entity.api.ScannedCompetitorsEntity
import com.quavaro.data.entity.api.StartSessionResponseEntity
import com.quavaro.data.model.Competitor

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT

import rx.Observable

interface DeviceApi {
    @GET("v1/startSession/android")
    fun startSession(@Header("X-App-Version") appVersion: String,
                     @Header("X-Dev-OsVersion") osVersion: String,
                     @Header("X-Dev-Model") model: String,
                     @Header("X-User-IDFA") idfa: String): Observable<StartSessionResponseEntity>

    @GET("v1/device/android/ci")
    fun getCompetitorsForScan(): Observable<List<Competitor>>

    /**
     * Uses the same path as the GET above; the PUT sends the scan result as the body, and the Void
     * type means no response body is parsed.
     */
    @PUT("v1/device/android/ci")
    fun saveScannedCompetitors(@Body scannedCompetitors: ScannedCompetitorsEntity): Observable<Void>
}
