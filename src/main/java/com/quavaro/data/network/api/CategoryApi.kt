/*
 * Retrofit interface for the category endpoints; each call returns an RxJava 1 Observable that
 * makes the request when subscribed. Location-based lookups send latitude and longitude as query
 * parameters, the pricing estimate posts a route body, and onboarding puts the passenger id in the
 * path.
 */
package com.quavaro.data.network.api

import com.quavaro.data.entity.api.PricingEstimatesEntity
import com.quavaro.data.model.IAPOnboard
import com.quavaro.data.model.Optional
import com.quavaro.data.model.PaymentSection
import com.quavaro.data.model.RouteInfo
import com.quavaro.passenger.v3.model.Category

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import rx.Observable

interface CategoryApi {
    /**
     * Only this call is wrapped in Response, which exposes status and headers; the other calls
     * yield just the parsed body, so the header named in CategoryHeaders can only be read here.
     */
    @GET("v1/categories")
    fun getCategories(@Query("latitude") latitude: Double,
                      @Query("longitude") longitude: Double): Observable<Response<List<Category>>>

    @GET("v1/categories/paymentSections")
    fun getPaymentMethods(@Query("latitude") latitude: Double,
                          @Query("longitude") longitude: Double): Observable<List<PaymentSection>>

    @GET("v1/categories/optionals")
    fun getAvailableOptionals(@Query("latitude") latitude: Double,
                              @Query("longitude") longitude: Double): Observable<List<Optional>>

    /**
     * The route info is serialized as the JSON request body, so this is a POST rather than a GET
     * with query parameters.
     */
    @POST("v1/categories/pricingEstimates")
    fun getPricingEstimates(@Body routeInfo: RouteInfo): Observable<PricingEstimatesEntity>

    @GET("v1/passenger/{passengerId}/onboardingPayments")
    fun onboarding(@Path("passengerId") passengerId: Long): Observable<IAPOnboard>


    object CategoryHeaders {
        const val categoriesTtlHeader: String = "X-99-Categories-To-Foreground-TTL"
    }

}
