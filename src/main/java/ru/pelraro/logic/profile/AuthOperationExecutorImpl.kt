package ru.pelraro.logic.profile

import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.logic.processors.auth.AuthApiResultProcessorImpl

/**
 * The app's AuthOperationExecutor (AuthServiceModule makes one, when it is first injected): the
 * operations run on the arbiter's pools and their answers go through the processor.
 */
class AuthOperationExecutorImpl(
    private val processor: AuthApiResultProcessorImpl,
    private val arbiter: RequestArbiter,
) : AuthOperationExecutor
