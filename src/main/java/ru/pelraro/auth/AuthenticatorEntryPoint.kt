/*
 * Lets code that Hilt does not inject get the Analytics binding: getAnalytics looks up this entry
 * point on the application context, in the singleton component, and asks it for the binding.
 */
package ru.pelraro.auth

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/**
 * Gives the sign-in analytics to code that Hilt does not inject.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AuthenticatorEntryPoint {

    fun authAnalytics(): Analytics

    companion object {
        fun getAnalytics(context: Context): Analytics {
            return EntryPointAccessors.fromApplication(context.applicationContext, AuthenticatorEntryPoint::class.java).authAnalytics()
        }
    }
}
