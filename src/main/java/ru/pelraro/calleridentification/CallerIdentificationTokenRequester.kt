package ru.pelraro.calleridentification

/**
 * Requests the access token the caller identification SDK works with; the app graph binds its implementation.
 */
interface CallerIdentificationTokenRequester
