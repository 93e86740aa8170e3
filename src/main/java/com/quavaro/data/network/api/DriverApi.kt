/*
 * Fetches a Driver from a caller-built path, which Retrofit resolves against the base URL.
 */
package com.quavaro.data.network.api

import com.quavaro.data.model.Driver

import retrofit2.http.GET
import retrofit2.http.Url

import rx.Observable

interface DriverApi {

    @GET
    fun getDriver(@Url path: String): Observable<Driver>

}
