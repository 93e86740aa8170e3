/*
 * Retrofit interface that uploads one voice recording for a ride as a multipart POST, ignoring the
 * response body.
 */
package com.quavaro.data.network.api

import okhttp3.MultipartBody

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

import rx.Observable

interface VoiceApi {

    @POST("v1/rides/{rideId}/voiceMessages")
    @Multipart
    fun uploadVoice(@Path("rideId") rideId: Long, @Part voiceMessage: MultipartBody.Part): Observable<Void>

}
