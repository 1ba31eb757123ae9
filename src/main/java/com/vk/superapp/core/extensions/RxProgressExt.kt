package com.vk.superapp.core.extensions

import android.app.Dialog
import android.content.Context
import com.vk.superapp.bridges.superappUiRouter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/*
 * A request that shows the host app's loading dialog (see SuperappUiRouterBridge.createLoadingDialog)
 * from subscription until it ends with a result or an error, or is disposed. Subscribe on the main
 * thread, as the dialog is shown where the subscription happens.
 */

fun <T : Any> Observable<T>.wrapProgress(context: Context): Observable<T> = Observable.defer {
    val dialog = superappUiRouter.createLoadingDialog(context, false)
    doOnSubscribe { dialog.show() }
        .doFinally { dialog.dismissIfShowing() }
}

fun <T : Any> Single<T>.wrapProgress(context: Context): Single<T> = Single.defer {
    val dialog = superappUiRouter.createLoadingDialog(context, false)
    doOnSubscribe { dialog.show() }
        .doFinally { dialog.dismissIfShowing() }
}

private fun Dialog.dismissIfShowing() {
    if (isShowing) dismiss()
}
