/*
 * Runs on the "ADVERTISING" executor and returns the bidder token from whichever
 * FacebookBidderTokenProvider the Features registry holds, with EmptyBidderTokenProvider as the
 * fallback when none is registered.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import ru.pelraro.facebook.ads.FacebookBidderTokenProvider
import ru.pelraro.logic.cmd.ads.EmptyBidderTokenProvider
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.utils.feature.Features

class GetFacebookBidderTokenCommand(context: Context) : Command<Void?, String>(null) {
    private val appContext = context.applicationContext

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor =
            selector.getExecutor("ADVERTISING")

    override fun onExecute(selector: ExecutorSelector?): String {
        return Features.getInstance()
                .getFeature(FacebookBidderTokenProvider::class.java, EmptyBidderTokenProvider())
                .getBidderToken(appContext) ?: ""
    }
}
