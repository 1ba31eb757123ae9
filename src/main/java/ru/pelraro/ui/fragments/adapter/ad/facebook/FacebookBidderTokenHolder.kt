package ru.pelraro.ui.fragments.adapter.ad.facebook

import android.content.Context
import ru.pelraro.logic.cmd.GetFacebookBidderTokenCommand
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command

/**
 * Содержит токен для бидинга
 */
internal class FacebookBidderTokenHolder(context: Context, private val dataManager: CommonDataManager) {

    /**
     * May be called on whichever thread the data manager delivers command results.
     */
    fun interface GetTokenCompleteListener {
        /**
         * Вызывается по завершении команды или при выдаче токена из кэша
         * @param token актуальный токен в качестве ответа, либо null если не удалось получить токен
         */
        fun onTokenReceived(token: String?)
    }

    private val applicationContext = context.applicationContext

    private var cachedToken: String? = null

    /**
     * @param listener сюда придёт токен из кэша, либо результат выполнения команды
     */
    fun getToken(listener: GetTokenCompleteListener) {
        // Only a non-null cached token is served from cache; a null cache starts a new command
        // every time.
        cachedToken?.let(listener::onTokenReceived)
            ?: run {
                val command = GetFacebookBidderTokenCommand(applicationContext)
                dataManager.executeCommandWithCallback(command, BidderTokenCommandListener(this, listener))
            }
    }

    private fun onTokenCommandCompleted(listener: GetTokenCompleteListener, completedCommand: Command<*, *>) {
        if (completedCommand.result is String) {
            // A String result is cached, and a null result becomes an empty string, so
            // later calls are served from the cache instead of running the command
            // again.
            cachedToken = (completedCommand.result as String?) ?: ""
        }
        // Any result that is not a String leaves the cache unchanged, so the listener
        // gets null when nothing was cached.
        listener.onTokenReceived(cachedToken)
    }

    companion object {
        /**
         * Entry point of BidderTokenCommandListener, the callback of the token command.
         */
        @JvmStatic
        fun fetchToken(holder: FacebookBidderTokenHolder, listener: GetTokenCompleteListener, completedCommand: Command<*, *>) {
            holder.onTokenCommandCompleted(listener, completedCommand)
        }
    }
}
