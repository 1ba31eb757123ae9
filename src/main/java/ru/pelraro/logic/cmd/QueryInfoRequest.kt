/*
 * Caches a buyer UID taken from the query string that the Google Mobile Ads QueryInfo API
 * generates for a banner request. getBuyerUid starts generation when nothing is cached and blocks
 * the caller for up to two seconds on a one-shot latch, which the success callback releases. The
 * caller gets null if no query arrives in time.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.query.QueryInfo
import com.google.android.gms.ads.query.QueryInfoGenerationCallback
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import ru.pelraro.util.log.Log

object QueryInfoRequest {

    private val log = Log.getLog(QueryInfoRequest::class.java)

    private var buyerUid: String? = null

    /**
     * With a count of one, once released it lets every later await return at once.
     */
    private val buyerUidLatch = CountDownLatch(1)

    private fun loadBuyerUid(context: Context) {
        QueryInfo.generate(context.applicationContext,
                AdFormat.BANNER,
                AdRequest.Builder().build(),
                object : QueryInfoGenerationCallback() {
                    override fun onSuccess(queryInfo: QueryInfo) {
                        buyerUid = queryInfo.query
                        buyerUidLatch.countDown()
                    }
                })
    }

    @JvmStatic
    fun getBuyerUid(context: Context): String? {
        // Each call that finds no cached value starts another generation request before waiting.
        if (buyerUid == null) {
            loadBuyerUid(context)
            try {
                buyerUidLatch.await(2L, TimeUnit.SECONDS)
            } catch (e: InterruptedException) {
                log.e("Failed to load google buyer id", e)
            }
        }
        return buyerUid
    }
}
