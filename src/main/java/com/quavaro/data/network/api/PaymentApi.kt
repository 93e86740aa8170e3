/*
 * Payment calls keyed by passenger id, ride id or location. Tips use the same path per ride: POST
 * sends a GiveTip body and ignores the reply, while GET returns the stored TipEntity. Payment
 * sections are looked up by latitude and longitude sent as query parameters.
 */
package com.quavaro.data.network.api

import com.quavaro.data.entity.api.TipEntity
import com.quavaro.data.model.GiveTip
import com.quavaro.data.model.IAPOnboard
import com.quavaro.data.model.PaymentSection

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import rx.Observable

interface PaymentApi {

    @GET("v1/passenger/{passengerId}/onboardingPayments")
    fun onboarding(@Path("passengerId") passengerId: Long): Observable<IAPOnboard>

    @POST("v1/tips/{rideId}")
    fun giveTip(@Path("rideId") rideId: Long, @Body giveTip: GiveTip): Observable<Void>

    @GET("v1/tips/{rideId}")
    fun fetchTip(@Path("rideId") rideId: Long): Observable<TipEntity>

    @GET("v1/categories/paymentSections")
    fun getPaymentMethods(
            @Query("latitude") latitude: Double,
            @Query("longitude") longitude: Double
    ): Observable<List<PaymentSection>>

}
