package ru.pelraro.logic.processors.auth

import ru.pelraro.serverapi.Analytics
import ru.pelraro.serverapi.CommandAuthManager

/**
 * Reads the auth part of the API's answers for the auth operation executor; a missing
 * authorization goes to the no-auth handler.
 */
class AuthApiResultProcessorImpl(
    private val authManager: CommandAuthManager,
    private val analytics: Analytics,
    private val isRequestAuthTokenEnabled: Boolean,
    private val noAuthHandler: NoAuthHandler
)
