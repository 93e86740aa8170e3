/*
 * Retrofit calls for per-ride messaging: a GET lists a ride's messages, and a multipart POST
 * uploads a voice file as a single part. Both put the ride id in the path.
 */
package com.quavaro.data.network.api

import com.quavaro.data.entity.api.RideMessageEntity

import okhttp3.MultipartBody

import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

import rx.Observable

interface MessageApi {

    @GET("v1/rides/{rideId}/messages")
    fun rideMessages(@Path("rideId") rideId: Long): Observable<List<RideMessageEntity>>

    @Multipart
    @POST("v1/rides/{rideId}/voiceMessages")
    fun uploadVoice(@Path("rideId") rideId: Long, @Part filePart: MultipartBody.Part): Observable<Void>

}
