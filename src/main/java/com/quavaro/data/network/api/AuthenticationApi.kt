/*
 * Retrofit calls for signing in and registering, each a POST with a serialized entity body.
 * Authenticate yields a LegacyUser, while register and requestCall declare Void, so callers see
 * only success or error.
 */
package com.quavaro.data.network.api

import com.quavaro.data.entity.api.AuthenticateEntity
import com.quavaro.data.entity.api.CallRequestEntity
import com.quavaro.data.entity.api.RegistrationEntity
import com.quavaro.passenger.v3.model.LegacyUser

import retrofit2.http.Body
import retrofit2.http.POST

import rx.Observable

interface AuthenticationApi {

    @POST("v1/users/authenticate")
    fun authenticate(@Body authenticate: AuthenticateEntity): Observable<LegacyUser>

    @POST("v1/users/register")
    fun register(@Body registration: RegistrationEntity): Observable<Void>

    @POST("v1/users/register/call")
    fun requestCall(@Body callRequest: CallRequestEntity): Observable<Void>

}
