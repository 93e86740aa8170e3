/*
 * Retrofit calls for the ride lifecycle: requesting a ride, polling current and per-ride status,
 * cancelling, messaging the driver, changing the destination, sending milestones, ending a job,
 * rating, reporting and paging through history. Several calls take a full @Url path built by the
 * caller, so their endpoints are not fixed here. The request and status calls return
 * Response<ResponseBody>, which leaves both the status code check and the body parsing to the
 * caller.
 */
package com.quavaro.data.network.api

import com.quavaro.data.entity.api.DestinationEntity
import com.quavaro.data.entity.api.MessageApiEntity
import com.quavaro.data.entity.api.RideHistoryEntity
import com.quavaro.data.entity.api.RideInfoEntity
import com.quavaro.data.entity.api.RideRateEntity
import com.quavaro.data.entity.api.RideReportRequestEntity
import com.quavaro.data.entity.api.RideRequestEntity
import com.quavaro.data.model.Milestone
import com.quavaro.data.model.RideMessageOptions

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

import rx.Observable

interface RideApi {

    @POST("v1/rides")
    fun rideRequest(@Body rideRequest: RideRequestEntity): Observable<Response<ResponseBody>>

    @GET("v1/users/{passengerId}/currentRide")
    fun currentRide(@Path("passengerId") passengerId: Long): Observable<Response<ResponseBody>>

    @GET
    fun rideStatus(@Url path: String): Observable<Response<ResponseBody>>

    @GET
    fun rideInfo(@Url path: String): Observable<RideInfoEntity>

    @DELETE
    fun cancelRide(@Url path: String): Observable<ResponseBody>

    @GET
    fun messageOptions(@Url path: String): Observable<RideMessageOptions>

    @POST
    fun sendMessageToDriver(@Url path: String, @Body message: MessageApiEntity): Observable<Void>

    @POST
    fun updateDestination(@Url path: String, @Body destination: DestinationEntity): Observable<Void>

    @POST
    fun sendMilestone(@Url path: String, @Body milestone: Milestone): Observable<Unit>

    /**
     * Retrofit appends to the query string already in the path, so userId 42 gives
     * taxiJobs?action=endJob&userId=42. This path also has no v1 prefix.
     */
    @POST("taxiJobs?action=endJob")
    fun endJob(@Query("userId") userId: Long): Observable<Unit>

    @POST("v1/rides/{jobId}/rating")
    fun submitRideRate(@Path("jobId") jobId: Long, @Body rideRate: RideRateEntity): Observable<Void>

    @POST("v1/rides/report")
    fun requestRideReport(@Body rideReportRequest: RideReportRequestEntity): Observable<Void>

    @GET("v1/users/{passengerId}/rides")
    fun getJobHistory(
            @Path("passengerId") passengerId: Long,
            @Query("page") page: Int
    ): Observable<RideHistoryEntity>
}
