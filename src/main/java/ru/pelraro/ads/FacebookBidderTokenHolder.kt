package ru.pelraro.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import ru.pelraro.facebook.ads.FacebookBidderTokenProvider
import ru.pelraro.utils.feature.Features

/**
 * Bidder token of the Facebook ads feature for the header bidding of the folder banners. The
 * token is read off the main thread and handed to the callback on the main thread; an empty token
 * when the feature has none. A received token is kept and served from then on.
 */
class FacebookBidderTokenHolder(context: Context) {

    private val appContext = context.applicationContext
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var cachedToken: String? = null

    fun requestToken(callback: (String) -> Unit) {
        val token = cachedToken
        if (token != null) {
            callback(token)
            return
        }
        executor.execute {
            val provider = Features.getInstance().getFeature(FacebookBidderTokenProvider::class.java)
            val received = provider?.getBidderToken(appContext) ?: ""
            cachedToken = received
            mainHandler.post { callback(received) }
        }
    }

    companion object {
        private val executor = Executors.newSingleThreadExecutor()
    }
}
