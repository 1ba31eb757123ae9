/*
 * Callbacks for an ad load's start, failure, finish and successful load.
 */
package ru.pelraro.ads.ui

interface AdLoadingListener {
    fun onLoadingStarted(type: String)
    fun onLoadingFailed(reason: String)
    fun onLoadingFinished(type: String)
    fun onAdLoaded()
}
