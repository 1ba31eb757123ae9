package com.vk.superapp.api.dto.ad

/**
 * Kinds of ads a mini app can ask for; the lowercase name is sent as the ad format.
 */
enum class AdvertisementType {
    PRELOADER,
    INTERSTITIAL,
    REWARD
}
