/*
 * Defines a contract for loading ad configuration, reported through an empty callback interface.
 */
package ru.pelraro.ads.model

interface AdConfigProvider {

    interface OnAdLoadedCallback

    fun loadConfig(callback: OnAdLoadedCallback)
}
