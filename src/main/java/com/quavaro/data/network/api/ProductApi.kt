/*
 * Retrofit calls for category and pricing data. Most lookups are location-based and send latitude
 * and longitude as query parameters. Pricing estimates post a RouteInfo body instead, and the
 * member-get-member link is keyed by user id in the path. specialPoints and getMemberGetMemberUrl
 * return Single, which emits one value or an error.
 */
package com.quavaro.data.network.api

import com.quavaro.data.entity.api.PricingEstimatesEntity
import com.quavaro.data.entity.api.PromocodeEntity
import com.quavaro.data.model.MemberGetMember
import com.quavaro.data.model.Optional
import com.quavaro.data.model.RouteInfo
import com.quavaro.data.model.SpecialPoints
import com.quavaro.passenger.v3.model.category.Category

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import rx.Observable
import rx.Single

interface ProductApi {

    /**
     * The Response wrapper lets the caller read the HTTP status and headers as well as the parsed
     * category list, not just the body.
     */
    @GET("v1/categories")
    fun getCategories(@Query("latitude") latitude: Double, @Query("longitude") longitude: Double): Observable<Response<List<Category>>>

    @GET("v1/categories/optionals")
    fun getAvailableOptionals(
            @Query("latitude") latitude: Double,
            @Query("longitude") longitude: Double
    ): Observable<List<Optional>>

    @POST("v1/categories/pricingEstimates")
    fun getPricingEstimates(@Body routeInfo: RouteInfo): Observable<PricingEstimatesEntity>

    /**
     * Sends the same four device headers as DiscoveryApi.startSession.
     */
    @GET("v1/categories/promocode")
    fun getPromocodeUrl(
            @Header("X-App-Version") appVersion: String,
            @Header("X-Dev-OsVersion") osVersion: String,
            @Header("X-Dev-Model") model: String,
            @Header("X-User-IDFA") idfa: String
    ): Observable<PromocodeEntity>

    @GET("v1/specialPoints")
    fun specialPoints(
            @Query("latitude") latitude: Double,
            @Query("longitude") longitude: Double
    ): Single<SpecialPoints>

    @GET("v1/passenger/{userId}/memberGetMember")
    fun getMemberGetMemberUrl(@Path("userId") userId: Long): Single<MemberGetMember>
}
