package ru.pelraro.calleridentification

/**
 * The caller identification SDK as the app holds it.
 */
interface CallerIdentificationSdk
