package ru.pelraro.logic.processors.auth

import android.content.Context
import ru.pelraro.arbiter.RequestArbiter

/**
 * Renews the account's token for the no-auth handler; its requests run on the arbiter's pools.
 */
class TokenRefresher(private val context: Context, private val requestArbiter: RequestArbiter)
