package ru.pelraro.facebook.ads

import android.content.Context

/**
 * The Facebook ads feature's source of the bidder token sent with header-bidding ad requests;
 * null when it has none.
 */
interface FacebookBidderTokenProvider {
    fun getBidderToken(context: Context): String?
}
