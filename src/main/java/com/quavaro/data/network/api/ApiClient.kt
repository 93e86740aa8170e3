/*
 * Every API interface made by create shares one Retrofit instance, which parses bodies with the
 * given Gson and lets interface methods return RxJava observables.
 */
package com.quavaro.data.network.api

import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit interfaces of this package against the API host.
 */
class ApiClient(baseUrl: String, gson: Gson = Gson()) {

    /**
     * A trailing slash is appended when missing, since Retrofit rejects base URLs without one.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()

    fun <T> create(api: Class<T>): T = retrofit.create(api)
}
