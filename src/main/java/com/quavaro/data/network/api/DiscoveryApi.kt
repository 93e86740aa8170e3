/*
 * Retrofit call that starts a session, sending app version, OS version, device model and the idfa
 * value as request headers rather than query parameters.
 */
package com.quavaro.data.network.api

import com.quavaro.data.entity.api.StartSessionResponseEntity

import retrofit2.http.GET
import retrofit2.http.Header

import rx.Observable

interface DiscoveryApi {

    @GET("v1/startSession/android")
    fun startSession(
            @Header("X-App-Version") appVersion: String,
            @Header("X-Dev-OsVersion") osVersion: String,
            @Header("X-Dev-Model") model: String,
            @Header("X-User-IDFA") idfa: String
    ): Observable<StartSessionResponseEntity>
}
