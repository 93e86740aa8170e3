package com.quavaro.data.source

import com.quavaro.core.AppComponent
import com.quavaro.data.model.DeathNote
import com.quavaro.data.network.api.DeathNoteApi
import rx.Observable

/** The app's death note (banners, disabled features) as the server gives it. */
class DeathNoteSource(private val appComponent: AppComponent) {
    fun getDeathNote(): Observable<DeathNote> = appComponent.api(DeathNoteApi::class.java).get()
}
