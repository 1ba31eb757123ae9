package com.vk.superapp.api.internal.extensions

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.core.SuperappApiCore
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * One generated API call run as a command with the superapp's API manager.
 */
class WebApiRequest<T : Any>(private val call: ApiMethodCall<T>) : ApiCommand<T>() {

    override fun onExecute(manager: VKApiManager): T = manager.execute(call)

    /**
     * Sent on the io scheduler, answered on the main thread.
     */
    fun toUiSingle(): Single<T> =
        Single.fromCallable { execute(SuperappApiCore.apiManager) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
