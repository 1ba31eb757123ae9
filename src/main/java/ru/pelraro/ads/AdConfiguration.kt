/*
 * Exposes the ad settings: an on/off switch, a banner limit, and three nested value classes for
 * design, tracking and the Mt options. Each nested class compares every field in equals and folds
 * every field into hashCode, so two instances holding the same values are equal and hash alike.
 * toString lists all fields for logging.
 */
package ru.pelraro.ads

interface AdConfiguration {

    val isAdsEnabled: Boolean

    val designConfig: DesignConfig

    val trackingConfig: TrackingConfig

    val bannerLimit: Int

    val mtConfig: MtConfig

    /**
     * Both thresholds default to 0 when no value is passed.
     */
    class TrackingConfig(
        val minHeightPercentForTracking: Int = 0,
        val minShownTimeForTracking: Int = 0
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The classes are final by default, so this check accepts only TrackingConfig itself.
            if (other !is TrackingConfig) return false
            if (minHeightPercentForTracking != other.minHeightPercentForTracking) return false
            if (minShownTimeForTracking != other.minShownTimeForTracking) return false
            return true
        }

        override fun hashCode(): Int {
            // Example: (10, 500) gives 31 * 10 + 500 = 810.
            var result = minHeightPercentForTracking
            result = 31 * result + minShownTimeForTracking
            return result
        }

        override fun toString(): String {
            return "TrackingConfig(minHeightPercentForTracking=$minHeightPercentForTracking, minShownTimeForTracking=$minShownTimeForTracking)"
        }
    }

    /**
     * Unlike TrackingConfig, every field here must be passed explicitly.
     */
    class DesignConfig(
        val showClose: Boolean,
        val useSquareIcon: Boolean,
        val useColoredBg: Boolean,
        val isAdsIconBackgroundEnabled: Boolean,
        val isButtonForMtMultiformatEnabled: Boolean,
        val showDisclaimerDuration: Int
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DesignConfig) return false

            if (showClose != other.showClose) return false
            if (useSquareIcon != other.useSquareIcon) return false
            if (useColoredBg != other.useColoredBg) return false
            if (isAdsIconBackgroundEnabled != other.isAdsIconBackgroundEnabled) return false
            if (isButtonForMtMultiformatEnabled != other.isButtonForMtMultiformatEnabled) return false
            if (showDisclaimerDuration != other.showDisclaimerDuration) return false

            return true
        }

        override fun hashCode(): Int {
            // Each Boolean is folded in as 1 or 0, and showDisclaimerDuration is added last as is.
            var result = if (showClose) 1 else 0
            result = 31 * result + (if (useSquareIcon) 1 else 0)
            result = 31 * result + (if (useColoredBg) 1 else 0)
            result = 31 * result + (if (isAdsIconBackgroundEnabled) 1 else 0)
            result = 31 * result + (if (isButtonForMtMultiformatEnabled) 1 else 0)
            result = 31 * result + showDisclaimerDuration
            return result
        }

        override fun toString(): String {
            return "DesignConfig(showClose=$showClose, useSquareIcon=$useSquareIcon, useColoredBg=$useColoredBg, isAdsIconBackgroundEnabled=$isAdsIconBackgroundEnabled, isButtonForMtMultiformatEnabled=$isButtonForMtMultiformatEnabled, showDisclaimerDuration=$showDisclaimerDuration)"
        }

        /**
         * Returns exactly showClose, offering a second name for the same value.
         */
        val isShowClose: Boolean
            get() = showClose
    }

    class MtConfig(
        val isHandleDataEnabled: Boolean,
        val isCacheEnabled: Boolean,
        val isPreloadEnabled: Boolean
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MtConfig) return false

            if (isHandleDataEnabled != other.isHandleDataEnabled) return false
            if (isCacheEnabled != other.isCacheEnabled) return false
            if (isPreloadEnabled != other.isPreloadEnabled) return false

            return true
        }

        override fun hashCode(): Int {
            // Example: (true, false, true) gives 1, then 31, then 31 * 31 + 1 = 962.
            var result = if (isHandleDataEnabled) 1 else 0
            result = 31 * result + (if (isCacheEnabled) 1 else 0)
            result = 31 * result + (if (isPreloadEnabled) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "MtConfig(isHandleDataEnabled=$isHandleDataEnabled, isCacheEnabled=$isCacheEnabled, isPreloadEnabled=$isPreloadEnabled)"
        }
    }
}
