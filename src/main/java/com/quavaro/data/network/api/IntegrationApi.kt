/*
 * Fetches the integration keys once; the Single emits one entity or an error.
 */
package com.quavaro.data.network.api

import com.quavaro.data.entity.api.IntegrationKeyEntity

import retrofit2.http.GET

import rx.Single

interface IntegrationApi {

    @GET("v1/integration/keys")
    fun getKeys(): Single<IntegrationKeyEntity>

}
