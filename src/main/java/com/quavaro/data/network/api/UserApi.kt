/*
 * Updates a user profile with a POST that carries every field as a query parameter and has no
 * body. The Completable reports only success or failure.
 */
package com.quavaro.data.network.api

import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import rx.Completable

interface UserApi {

    @POST("users/{userId}")
    fun editProfile(
            @Path("userId") userId: Long,
            @Query("uuid") deviceUuid: String,
            @Query("fullName") fullName: String,
            @Query("email") email: String,
            @Query("hidePhoneNumber") hidePhoneNumber: Boolean,
            @Query("fbId") facebookId: String
    ): Completable
}
