package ru.pelraro.calls

/**
 * Web view of the calls screens, as the app provides it.
 */
interface CallsWebViewDelegate
