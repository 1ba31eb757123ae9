/*
 * Reaches the app-wide ad analytics sender and banner cache from the singleton component for
 * callers that Hilt does not inject. Each companion function looks up this entry point from the
 * application and returns one of them.
 */
package ru.pelraro.dependencies

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import ru.pelraro.ui.fragments.adapter.ad.AdAnalyticSender
import ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerCache

/**
 * Gives the ad singletons to code that Hilt does not inject.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AdEntryPoint {

    fun adAnalyticSender(): AdAnalyticSender

    fun myTargetBannerCache(): MyTargetBannerCache

    companion object {
        fun createAdAnalyticSender(context: Context): AdAnalyticSender {
            // Using applicationContext lets any context, an activity's too, reach the singleton
            // component.
            return EntryPointAccessors.fromApplication(context.applicationContext, AdEntryPoint::class.java).adAnalyticSender()
        }

        fun createMyTargetBannerCache(context: Context): MyTargetBannerCache {
            return EntryPointAccessors.fromApplication(context.applicationContext, AdEntryPoint::class.java).myTargetBannerCache()
        }
    }
}
