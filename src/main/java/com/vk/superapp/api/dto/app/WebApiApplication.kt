package com.vk.superapp.api.dto.app

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A VK mini app or HTML5 game as the apps API describes it: what the catalog shows of it, how the
 * browser opens it (its web view url, loader, splash screen, orientation) and the user's state in it
 * (installed, favorite, notifications). Fields the minimal app DTO lacks keep their defaults.
 */
@Parcelize
data class WebApiApplication(
    val id: Int,
    val title: String,
    val photo: WebPhoto,
    val bigBanner: String? = null,
    val verticalBanner: String? = null,
    val description: String?,
    val shortDescription: String?,
    val membersCount: Int = 0,
    val friendsCount: Int = 0,
    val genre: String? = null,
    val genreId: Int = 0,
    val badge: Int? = null,
    val notificationBadgeType: String? = null,
    val isNew: Boolean = false,
    val authorId: Long,
    val isInstalled: Boolean,
    val notificationsEnabled: Boolean,
    val isInstallScreen: Boolean,
    val isFavorite: Boolean,
    val screenOrientation: Int = 0,
    val trackCode: String?,
    val type: String,
    val mobileControlsType: Int = 0,
    val recentUsers: Int = 0,
    val hideTabbar: Boolean,
    val isVkuiInternal: Boolean,
    val shareUrl: String?,
    var webviewUrl: String?,
    val loaderIconUrl: String?,
    val backgroundLoaderColor: Int?,
    val catalogBanner: WebCatalogBanner? = null,
    val needPolicyConfirmation: Boolean,
    val leaderboardType: Int = 0,
    val needShowBottomMenuTooltipOnClose: Boolean,
    val friendsUseApp: WebFriendsUseApp? = null,
    val canCache: Boolean,
    val hasVkConnect: Boolean,
    val rewardedFeeds: List<Int>?,
    val interstitialFeeds: List<Int>?,
    val splashScreen: WebAppSplashScreen?,
    val isVkPayDisabled: Boolean,
    val isDebug: Boolean,
    val profileButtonAvailable: Boolean,
    val isButtonAddedToProfile: Boolean,
    val isBadgeAllowed: Boolean?,
    val isRecommended: Boolean,
    val placeholderInfo: WebAppPlaceholderInfo?
) : Parcelable {

    /** The app's icon. */
    @IgnoredOnParcel
    val icon: WebPhoto
        get() = photo

    /** An HTML5 game rather than a mini app (the apps API's type "html5_game"). */
    @IgnoredOnParcel
    val isHtmlGame: Boolean
        get() = type == TYPE_HTML5_GAME

    /** The url the browser opens; the browser may rewrite it before opening. */
    @IgnoredOnParcel
    var webViewUrl: String?
        get() = webviewUrl
        set(value) {
            webviewUrl = value
        }

    /** The app's id in the VK API. */
    fun vkId(): Int = id

    fun vkIdLong(): Long = id.toLong()

    /** The url of the icon size that best fits [width]. */
    fun getImageUrlByWidth(width: Int): String = icon.getImageByWidth(width).url

    companion object {
        const val TYPE_MINI_APP = "mini_app"
        const val TYPE_HTML5_GAME = "html5_game"
    }
}
