package com.vk.core.extensions

import com.vk.superapp.core.utils.VKCLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/** Runs the work on the io threads and delivers the results on the main thread. */
fun <T : Any> Observable<T>.applyDefaultSchedulers(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/** Runs the work on the io threads and delivers the result on the main thread. */
fun <T : Any> Single<T>.applyDefaultSchedulers(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/** Subscribes with [onSuccess] for the results; an error is logged. */
fun <T : Any> Observable<T>.subscribeSuccess(onSuccess: (T) -> Unit): Disposable =
    subscribe(onSuccess) { error -> VKCLogger.e(error) }

/** Subscribes with [onSuccess] for the result; an error is logged. */
fun <T : Any> Single<T>.subscribeSuccess(onSuccess: (T) -> Unit): Disposable =
    subscribe(onSuccess) { error -> VKCLogger.e(error) }
