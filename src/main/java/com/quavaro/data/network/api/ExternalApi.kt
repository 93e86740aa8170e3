/*
 * Downloads a voice file as a raw, unparsed body from any URL the caller gives.
 */
package com.quavaro.data.network.api

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Url

import rx.Observable

interface ExternalApi {

    @GET
    fun downloadVoice(@Url url: String): Observable<ResponseBody>

}
