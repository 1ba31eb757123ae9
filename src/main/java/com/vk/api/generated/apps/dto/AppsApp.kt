package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.base.dto.BaseBoolInt
import com.vk.api.generated.exploreWidgets.dto.ExploreWidgetsUserStack
import com.vk.dto.common.id.UserId
import kotlinx.parcelize.Parcelize

/**
 * The full form of a mini app or game, with its catalog data (banners, genre, members, friends
 * who use it) beside what [AppsAppMin] holds.
 */
@Parcelize
data class AppsApp(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("type")
    val type: AppsAppType,
    @SerializedName("icon_75")
    val icon75: String? = null,
    @SerializedName("icon_139")
    val icon139: String? = null,
    @SerializedName("icon_150")
    val icon150: String? = null,
    @SerializedName("icon_278")
    val icon278: String? = null,
    @SerializedName("icon_576")
    val icon576: String? = null,
    @SerializedName("short_description")
    val shortDescription: String? = null,
    @SerializedName("author_owner_id")
    val authorOwnerId: Int? = null,
    @SerializedName("is_installed")
    val isInstalled: Boolean? = null,
    @SerializedName("are_notifications_enabled")
    val areNotificationsEnabled: Boolean? = null,
    @SerializedName("is_install_screen")
    val isInstallScreen: Boolean? = null,
    @SerializedName("is_favorite")
    val isFavorite: Boolean? = null,
    @SerializedName("track_code")
    val trackCode: String? = null,
    @SerializedName("hide_tabbar")
    val hideTabbar: BaseBoolInt? = null,
    @SerializedName("is_vkui_internal")
    val isVkuiInternal: Boolean? = null,
    @SerializedName("share_url")
    val shareUrl: String? = null,
    @SerializedName("webview_url")
    val webviewUrl: String? = null,
    @SerializedName("loader_icon")
    val loaderIcon: String? = null,
    @SerializedName("background_loader_color")
    val backgroundLoaderColor: String? = null,
    @SerializedName("need_policy_confirmation")
    val needPolicyConfirmation: Boolean? = null,
    @SerializedName("need_show_bottom_menu_tooltip_on_close")
    val needShowBottomMenuTooltipOnClose: Boolean? = null,
    @SerializedName("can_cache")
    val canCache: Boolean? = null,
    @SerializedName("has_vk_connect")
    val hasVkConnect: Boolean? = null,
    @SerializedName("ads_slots")
    val adsSlots: AppsAppAdsSlots? = null,
    @SerializedName("splash_screen")
    val splashScreen: AppsSplashScreen? = null,
    @SerializedName("is_debug")
    val isDebug: Boolean? = null,
    @SerializedName("profile_button_available")
    val profileButtonAvailable: Boolean? = null,
    @SerializedName("is_button_added_to_profile")
    val isButtonAddedToProfile: Boolean? = null,
    @SerializedName("is_badge_allowed")
    val isBadgeAllowed: Boolean? = null,
    @SerializedName("is_recommended")
    val isRecommended: Boolean? = null,
    @SerializedName("placeholder_info")
    val placeholderInfo: AppsAppPlaceholderInfo? = null,
    @SerializedName("banner_560")
    val banner560: String? = null,
    @SerializedName("banner_1120")
    val banner1120: String? = null,
    @SerializedName("members_count")
    val membersCount: Int? = null,
    @SerializedName("friends")
    val friends: List<UserId>? = null,
    @SerializedName("genre")
    val genre: String? = null,
    @SerializedName("genre_id")
    val genreId: Int? = null,
    @SerializedName("badge")
    val badge: Int? = null,
    @SerializedName("notification_badge_type")
    val notificationBadgeType: AppsAppNotificationBadgeType? = null,
    @SerializedName("is_new")
    val isNew: BaseBoolInt? = null,
    @SerializedName("screen_orientation")
    val screenOrientation: Int? = null,
    @SerializedName("mobile_controls_type")
    val mobileControlsType: Int? = null,
    @SerializedName("catalog_banner")
    val catalogBanner: AppsCatalogBanner? = null,
    @SerializedName("leaderboard_type")
    val leaderboardType: AppsAppLeaderboardType? = null,
    @SerializedName("friends_use_app")
    val friendsUseApp: ExploreWidgetsUserStack? = null,
    @SerializedName("is_vk_pay_disabled")
    val isVkPayDisabled: Boolean? = null
) : Parcelable
