package ru.pelraro.calleridentification

/**
 * Shows the caller identification notifications; the app graph binds its implementation for the module.
 */
interface CallerIdentNotificationManager
