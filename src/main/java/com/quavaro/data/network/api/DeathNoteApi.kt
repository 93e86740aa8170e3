/*
 * Single Retrofit GET that loads the DeathNote model.
 */
package com.quavaro.data.network.api

import com.quavaro.data.model.DeathNote

import retrofit2.http.GET

import rx.Observable

interface DeathNoteApi {

    @GET("v1/death-note")
    fun get(): Observable<DeathNote>

}
