package com.quavaro.data.repository

import com.google.gson.Gson
import com.quavaro.data.model.CategoryInfo
import com.quavaro.passenger.v3.model.category.Category
import com.quavaro.data.network.api.CategoryApi
import rx.Observable

/**
 * The ride categories offered at a pick-up place, as the category API lists them, with the time
 * they were received (they expire after the time the server gives).
 */
class CategoryRepository(private val categoryApi: CategoryApi, private val clock: () -> Long = System::currentTimeMillis) {
    private val gson = Gson()

    fun getCategories(latitude: Double, longitude: Double): Observable<CategoryInfo> =
            categoryApi.getCategories(latitude, longitude).map { response ->
                val expires = response.headers().get("Cache-Control")
                        ?.substringAfter("max-age=", "")?.takeWhile { it.isDigit() }?.toIntOrNull()
                // The API's category and the screens' category carry the same fields.
                val categories = (response.body() ?: emptyList()).map { gson.fromJson(gson.toJsonTree(it), Category::class.java) }
                CategoryInfo(categories, expires, clock())
            }
}
