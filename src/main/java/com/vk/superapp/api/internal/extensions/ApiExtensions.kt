package com.vk.superapp.api.internal.extensions

import android.util.Log
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.common.api.generated.ApiMethodCall
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

fun <T : Any> ApiMethodCall<T>.toWebApiRequest(): WebApiRequest<T> = WebApiRequest(this)

/**
 * Runs the command with the given manager on the scheduler (io when null) and answers on the main
 * thread; a failure of a named request is logged under its name.
 */
fun <T : Any> ApiCommand<T>.toUiObservable(
    manager: VKApiManager,
    scheduler: Scheduler? = null,
    name: String? = null
): Observable<T> =
    Observable.fromCallable { execute(manager) }
        .subscribeOn(scheduler ?: Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnError { if (name != null) Log.w("ApiRequest", "$name failed", it) }
