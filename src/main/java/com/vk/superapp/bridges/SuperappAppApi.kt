package com.vk.superapp.bridges

import io.reactivex.rxjava3.core.Observable

/** The apps section of the VK API (mini apps and games). */
interface SuperappAppApi {

    /** Clears the user's recently opened apps; emits whether the server did. */
    fun sendAppsClearRecents(): Observable<Boolean>
}
