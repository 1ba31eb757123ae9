/*
 * Turns the callback-based AdConfigProvider.loadConfig into a suspending call that returns
 * whatever config the callback delivers, which may be null.
 */
package ru.pelraro.ads.model.source.remote

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.pelraro.ads.model.AdConfigProvider
import ru.pelraro.ads.model.dto.AdConfigDto
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class AdConfigRemoteSource {
    private lateinit var provider: AdConfigProvider

    suspend fun loadAd(): AdConfigDto? = withContext(Dispatchers.Default) {
        // suspendCoroutine cannot be cancelled and allows only one resume. The caller waits until
        // onAdLoaded runs, and a second callback would throw IllegalStateException.
        suspendCoroutine { continuation ->
            provider.loadConfig(
                object : AdConfigProvider.OnAdLoadedCallback {
                    override fun onAdLoaded(config: AdConfigDto?) {
                        continuation.resume(config)
                    }
                }
            )
        }
    }
}
