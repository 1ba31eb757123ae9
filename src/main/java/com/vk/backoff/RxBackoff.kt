/*
 * Retries a failing RxJava stream after delays taken from a Backoff. Every overload ends in the
 * first retryWithBackoff, which wraps the source in retryWhen. There, each upstream error is
 * checked by filter, the Backoff is asked for the next delay, and a timer of that length makes the
 * stream subscribe to the source again. The Backoff is passed in or built once per call, so all
 * retries and subscriptions of the returned stream share its state. The exponential overloads only
 * build an ExponentialAlgorithm, and the Single overload converts to an Observable and back.
 */
package com.vk.backoff

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * An error emitted from the inner flatMap ends the retry loop and passes that error downstream,
 * while a timer emission subscribes to the source again.
 */
fun <T : Any> Observable<T>.retryWithBackoff(
    backoff: Backoff,
    filter: (Throwable) -> Boolean = { true },
    doOnRetry: (Throwable, retryCount: Int) -> Unit = { _, _ -> },
    doOnAbort: (Throwable) -> Unit = {},
    intervalScheduler: Scheduler = Schedulers.computation()
): Observable<T> =
    retryWhen { errors ->
        // A zero interval from the backoff means no more retries are allowed
        errors.flatMap { error ->
            when {
                // Errors that filter rejects skip the backoff entirely, so they call neither
                // doOnRetry nor doOnAbort and do not touch its state.
                filter(error) -> with(backoff) {
                    // interval() is called exactly once per accepted error, and its result alone
                    // decides between aborting and waiting.
                    when (val timeout = interval()) {
                        0L -> {
                            doOnAbort(error)
                            Observable.error<Long>(error)
                        }
                        else -> {
                            // retryCount is read only after interval() has already run for this
                            // error.
                            doOnRetry(error, retryCount)
                            // The timer runs on intervalScheduler, and its single tick is what
                            // makes retryWhen subscribe again; timeout is read as milliseconds.
                            Observable.timer(timeout, TimeUnit.MILLISECONDS, intervalScheduler)
                        }
                    }
                }
                else -> Observable.error<Long>(error)
            }
        }
    }

/**
 * The algorithm and both limits are wrapped in one Backoff built here, at call time and not at
 * subscription.
 */
fun <T : Any> Observable<T>.retryWithBackoff(
    algorithm: BackoffAlgorithm,
    maxRetryCount: Int = Int.MAX_VALUE,
    maxElapsedTimeMs: Long = Long.MAX_VALUE,
    filter: (Throwable) -> Boolean = { true },
    doOnRetry: (Throwable, retryCount: Int) -> Unit = { _, _ -> },
    doOnAbort: (Throwable) -> Unit = {},
    intervalScheduler: Scheduler = Schedulers.computation()
): Observable<T> =
    retryWithBackoff(
        Backoff(
            algorithm = algorithm,
            maxRetryCount = maxRetryCount,
            maxElapsedTimeMs = maxElapsedTimeMs
        ),
        filter,
        doOnRetry,
        doOnAbort,
        intervalScheduler
    )

/**
 * Passes its arguments through unchanged and leaves their meaning to ExponentialAlgorithm.
 */
fun <T : Any> Observable<T>.retryWithExponentialBackoff(
    minIntervalMs: Long = 500,
    maxIntervalMs: Long = 30_000,
    factor: Float = 1.5f,
    jitter: Float = 0.2f,
    maxRetryCount: Int = Int.MAX_VALUE,
    maxElapsedTimeMs: Long = Long.MAX_VALUE,
    filter: (Throwable) -> Boolean = { true },
    doOnRetry: (Throwable, retryCount: Int) -> Unit = { _, _ -> },
    doOnAbort: (Throwable) -> Unit = {},
    intervalScheduler: Scheduler = Schedulers.computation()
): Observable<T> =
    retryWithBackoff(
        ExponentialAlgorithm(
            minIntervalMs = minIntervalMs,
            maxIntervalMs = maxIntervalMs,
            factor = factor,
            jitter = jitter
        ),
        maxRetryCount = maxRetryCount,
        maxElapsedTimeMs = maxElapsedTimeMs,
        filter = filter,
        doOnRetry = doOnRetry,
        doOnAbort = doOnAbort,
        intervalScheduler = intervalScheduler
    )

/**
 * The success value or the final error passes through the shared Observable retry logic, and
 * singleOrError turns the result back into a Single.
 */
fun <T : Any> Single<T>.retryWithExponentialBackoff(
    minIntervalMs: Long = 500,
    maxIntervalMs: Long = 30_000,
    factor: Float = 1.5f,
    jitter: Float = 0.2f,
    maxRetryCount: Int = Int.MAX_VALUE,
    maxElapsedTimeMs: Long = Long.MAX_VALUE,
    filter: (Throwable) -> Boolean = { true },
    doOnRetry: (Throwable, retryCount: Int) -> Unit = { _, _ -> },
    doOnAbort: (Throwable) -> Unit = {},
    intervalScheduler: Scheduler = Schedulers.computation()
): Single<T> =
    toObservable()
        .retryWithExponentialBackoff(
            minIntervalMs = minIntervalMs,
            maxIntervalMs = maxIntervalMs,
            factor = factor,
            jitter = jitter,
            maxRetryCount = maxRetryCount,
            maxElapsedTimeMs = maxElapsedTimeMs,
            filter = filter,
            doOnRetry = doOnRetry,
            doOnAbort = doOnAbort,
            intervalScheduler = intervalScheduler
        )
        .singleOrError()
