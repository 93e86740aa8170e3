/*
 * Retrofit calls for one competitor endpoint: a GET fetches the competitors to scan, and a PUT on
 * the same path sends back the scan results.
 */
package com.quavaro.data.network.api

import com.quavaro.data.entity.api.ScannedCompetitorsEntity
import com.quavaro.data.model.Competitor

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

import rx.Completable
import rx.Observable

interface AnalyticsApi {

    @GET("v1/device/android/ci")
    fun getCompetitorsForScan(): Observable<List<Competitor>>

    @PUT("v1/device/android/ci")
    fun saveScannedCompetitors(@Body scannedCompetitors: ScannedCompetitorsEntity): Completable
}
