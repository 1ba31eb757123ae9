/*
 * Receives auth and sign-up result streams and decides how they are run. DUMMY never subscribes,
 * so any work that starts on subscription never starts. SIMPLE subscribes and discards both values
 * and errors.
 */
package com.vk.auth.main

import androidx.annotation.RestrictTo
import com.vk.auth.api.models.AuthResult
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.internal.functions.Functions

interface VkAuthActionsDelegate {

    fun runAuth(authObservable: Observable<AuthResult>)

    fun runSignUp(sid: String, signUpData: SignUpData, signUpObservable: Observable<AuthResult>)

    companion object {
        /**
         * No-op implementation.
         */
        @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        val DUMMY: VkAuthActionsDelegate = object : VkAuthActionsDelegate {
            override fun runAuth(authObservable: Observable<AuthResult>) = Unit

            override fun runSignUp(sid: String, signUpData: SignUpData, signUpObservable: Observable<AuthResult>) = Unit
        }

        /**
         * Subscribes to the given observables and ignores their results and errors.
         */
        val SIMPLE: VkAuthActionsDelegate = object : VkAuthActionsDelegate {
            override fun runAuth(authObservable: Observable<AuthResult>) {
                // The empty error consumer stops errors from reaching RxJava's global error
                // handler. The returned Disposable is dropped, so this subscription cannot be
                // cancelled from here.
                authObservable.subscribe(Functions.emptyConsumer(), Functions.emptyConsumer())
            }

            override fun runSignUp(sid: String, signUpData: SignUpData, signUpObservable: Observable<AuthResult>) {
                // sid and signUpData are not used. Only the observable is subscribed, exactly as
                // in runAuth.
                signUpObservable.subscribe(Functions.emptyConsumer(), Functions.emptyConsumer())
            }
        }
    }
}
