/*
 * Converts generated API DTOs into the app's own models: user stacks, web applications, image
 * sets, badges and animation configs. The two mapToWebApiApplication overloads share most of their
 * field logic. Both build the same five-size icon set and use mapToWebImage for profile pictures.
 * The full AppsApp overload also fills counts, banners, friends and a catalog banner through the
 * private mapToCatalogBanner extension. Nullable flags and numbers collapse to false, 0 or an
 * empty string, while optional nested objects stay null when they are absent. The class holds no
 * state, so its methods can be called in any order and one instance can be shared.
 */
package com.vk.superapp.api.contract.mappers

import android.graphics.Color
import com.vk.api.generated.apps.dto.AppsAppMin
import com.vk.api.generated.base.dto.BaseImage
import com.vk.api.generated.superApp.dto.SuperAppBadgeInfo
import com.vk.api.generated.superApp.dto.SuperAppGetAnimationsResponse
import com.vk.core.extensions.getColorFromString
import com.vk.core.util.Screen
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.WebAppPlaceholderInfo
import com.vk.superapp.api.dto.app.WebAppSplashScreen
import com.vk.superapp.api.dto.app.WebCatalogBanner
import com.vk.superapp.api.dto.app.WebFriendsUseApp
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.app.WebImageSize
import com.vk.superapp.api.dto.app.WebPhoto
import com.vk.superapp.api.dto.app.catalog.UserStack
import com.vk.superapp.api.dto.app.catalog.footer.ProfileItem
import com.vk.superapp.api.dto.menu.Action
import com.vk.superapp.api.dto.menu.Animation
import com.vk.superapp.api.dto.menu.BadgeInfo
import com.vk.superapp.api.dto.menu.SuperAppAnimationConfig

/**
 * Deprecation warnings are silenced for every member of the class, which has no fields and creates
 * new model objects on each call.
 */
@Suppress("DEPRECATION")
class CommonMapper {

    /**
     * Each container becomes a ProfileItem. A missing objectId gives id -1 (objectId 42 gives
     * 42L), and missing images give an empty WebImage rather than null.
     */
    fun mapToUserStack(generated: com.vk.api.generated.exploreWidgets.dto.ExploreWidgetsUserStack): UserStack {
        val items = generated.items.map { container ->
            ProfileItem(
                id = container.objectId?.toLong() ?: -1L,
                image = container.items?.let { mapToWebImage(it) } ?: WebImage(emptyList())
            )
        }
        // The description is passed through unchanged, and the order of the items follows
        // generated.items.
        return UserStack(description = generated.description, items = items)
    }

    /**
     * Maps the reduced app DTO. Fields it lacks, such as banners, counts and the catalog banner,
     * are not passed and so take the defaults declared by WebApiApplication, and isVkPayDisabled
     * is fixed to true.
     */
    fun mapToWebApiApplication(generated: AppsAppMin): WebApiApplication {
        // Each icon becomes a square size with a fixed edge, so 75, 139, 150, 278 and 576 all
        // appear even when a URL is absent, in which case that size has an empty URL. hideTabbar
        // is true only for the value 1, and a null gives false. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse, so such a backgroundLoaderColor
        // aborts the whole mapping.
        return WebApiApplication(
            id = generated.id,
            title = generated.title,
            photo = WebPhoto(
                image = WebImage(
                    items = listOf(
                        WebImageSize(url = generated.icon75.orEmpty(), width = 75, height = 75),
                        WebImageSize(url = generated.icon139.orEmpty(), width = 139, height = 139),
                        WebImageSize(url = generated.icon150.orEmpty(), width = 150, height = 150),
                        WebImageSize(url = generated.icon278.orEmpty(), width = 278, height = 278),
                        WebImageSize(url = generated.icon576.orEmpty(), width = 576, height = 576),
                    )
                )
            ),
            description = generated.shortDescription,
            shortDescription = generated.shortDescription,
            authorId = generated.authorOwnerId?.toLong() ?: 0L,
            isInstalled = generated.isInstalled == true,
            notificationsEnabled = generated.areNotificationsEnabled == true,
            isInstallScreen = generated.isInstallScreen == true,
            isFavorite = generated.isFavorite == true,
            trackCode = generated.trackCode,
            type = generated.type.value,
            hideTabbar = generated.hideTabbar?.value == 1,
            isVkuiInternal = generated.isVkuiInternal == true,
            shareUrl = generated.shareUrl,
            webviewUrl = generated.webviewUrl,
            loaderIconUrl = generated.loaderIcon,
            backgroundLoaderColor = generated.backgroundLoaderColor?.let(Color::parseColor),
            needPolicyConfirmation = generated.needPolicyConfirmation == true,
            needShowBottomMenuTooltipOnClose = generated.needShowBottomMenuTooltipOnClose == true,
            canCache = generated.canCache == true,
            hasVkConnect = generated.hasVkConnect == true,
            rewardedFeeds = generated.adsSlots?.rewardedSlotIds,
            interstitialFeeds = generated.adsSlots?.interstitialSlotIds,
            splashScreen = generated.splashScreen?.run {
                // Built only when a splash screen is present. A missing URL or background becomes
                // an empty string and a missing isAnimated becomes false.
                WebAppSplashScreen(
                    imageUrl = url.orEmpty(),
                    backgroundColor = backgroundColor.orEmpty(),
                    animated = isAnimated == true,
                )
            },
            isVkPayDisabled = true,
            isDebug = generated.isDebug == true,
            profileButtonAvailable = generated.profileButtonAvailable == true,
            isButtonAddedToProfile = generated.isButtonAddedToProfile == true,
            isBadgeAllowed = generated.isBadgeAllowed,
            isRecommended = generated.isRecommended == true,
            placeholderInfo = generated.placeholderInfo?.let { info ->
                WebAppPlaceholderInfo(
                    title = info.title.orEmpty(),
                    subtitle = info.subtitle,
                    reason = WebAppPlaceholderInfo.Reason.findByCode(info.reason)
                )
            },
        )
    }

    /**
     * Maps the full app DTO. friendsCount is the size of the friends list, or 0 when that list is
     * null. recentUsers is always 0. isNew and hideTabbar are true only for the value 1.
     * leaderboardType falls back to 0. friendsUseApp converts its containers with the same rules
     * as mapToUserStack: id -1 when objectId is missing and an empty WebImage when images are
     * missing. Unlike the reduced overload, isVkPayDisabled comes from the DTO.
     */
    fun mapToWebApiApplication(generated: com.vk.api.generated.apps.dto.AppsApp): WebApiApplication {
        return WebApiApplication(
            id = generated.id,
            title = generated.title,
            photo = WebPhoto(
                image = WebImage(
                    items = listOf(
                        WebImageSize(url = generated.icon75.orEmpty(), width = 75, height = 75),
                        WebImageSize(url = generated.icon139.orEmpty(), width = 139, height = 139),
                        WebImageSize(url = generated.icon150.orEmpty(), width = 150, height = 150),
                        WebImageSize(url = generated.icon278.orEmpty(), width = 278, height = 278),
                        WebImageSize(url = generated.icon576.orEmpty(), width = 576, height = 576),
                    )
                )
            ),
            bigBanner = generated.banner560,
            verticalBanner = generated.banner1120,
            description = generated.shortDescription,
            shortDescription = generated.shortDescription,
            membersCount = generated.membersCount ?: 0,
            friendsCount = generated.friends?.size ?: 0,
            genre = generated.genre,
            genreId = generated.genreId ?: 0,
            badge = generated.badge,
            notificationBadgeType = generated.notificationBadgeType?.value,
            isNew = generated.isNew?.value == 1,
            authorId = generated.authorOwnerId?.toLong() ?: 0L,
            isInstalled = generated.isInstalled == true,
            notificationsEnabled = generated.areNotificationsEnabled == true,
            isInstallScreen = generated.isInstallScreen == true,
            isFavorite = generated.isFavorite == true,
            screenOrientation = generated.screenOrientation ?: 0,
            trackCode = generated.trackCode,
            type = generated.type.value,
            mobileControlsType = generated.mobileControlsType ?: 0,
            recentUsers = 0,
            hideTabbar = generated.hideTabbar?.value == 1,
            isVkuiInternal = generated.isVkuiInternal == true,
            shareUrl = generated.shareUrl,
            webviewUrl = generated.webviewUrl,
            loaderIconUrl = generated.loaderIcon,
            backgroundLoaderColor = generated.backgroundLoaderColor?.let(Color::parseColor),
            catalogBanner = generated.catalogBanner?.mapToCatalogBanner(),
            needPolicyConfirmation = generated.needPolicyConfirmation == true,
            leaderboardType = generated.leaderboardType?.value ?: 0,
            needShowBottomMenuTooltipOnClose = generated.needShowBottomMenuTooltipOnClose == true,
            friendsUseApp = generated.friendsUseApp?.let { friends ->
                WebFriendsUseApp(
                    description = friends.description,
                    items = friends.items.map { container ->
                        ProfileItem(
                            id = container.objectId?.toLong() ?: -1L,
                            image = container.items?.let { mapToWebImage(it) } ?: WebImage(emptyList())
                        )
                    })
            },
            canCache = generated.canCache == true,
            hasVkConnect = generated.hasVkConnect == true,
            rewardedFeeds = generated.adsSlots?.rewardedSlotIds,
            interstitialFeeds = generated.adsSlots?.interstitialSlotIds,
            splashScreen = generated.splashScreen?.run {
                // The defaults match the reduced overload: an empty URL and background, and
                // animated false.
                WebAppSplashScreen(
                    imageUrl = url.orEmpty(),
                    backgroundColor = backgroundColor.orEmpty(),
                    animated = isAnimated == true,
                )
            },
            isVkPayDisabled = generated.isVkPayDisabled == true,
            isDebug = generated.isDebug == true,
            profileButtonAvailable = generated.profileButtonAvailable == true,
            isButtonAddedToProfile = generated.isButtonAddedToProfile == true,
            isBadgeAllowed = generated.isBadgeAllowed,
            isRecommended = generated.isRecommended == true,
            placeholderInfo = generated.placeholderInfo?.let { info ->
                WebAppPlaceholderInfo(
                    title = info.title.orEmpty(),
                    subtitle = info.subtitle,
                    reason = WebAppPlaceholderInfo.Reason.findByCode(info.reason)
                )
            },
        )
    }

    /**
     * Keeps the count and order of the input and copies url, width and height for each entry. An
     * empty list yields a WebImage with no sizes, the same as the fallback used for missing
     * profile images.
     */
    fun mapToWebImage(baseImages: List<BaseImage>): WebImage {
        return WebImage(items = baseImages.map {
            WebImageSize(url = it.url, height = it.height, width = it.width)
        })
    }

    /**
     * Every badge field gets a default, so a badge with no data maps to an empty promo, counter 0
     * and all three flags false.
     */
    fun mapToBadgeInfo(value: SuperAppBadgeInfo): BadgeInfo {
        return BadgeInfo(
            promo = value.promo.orEmpty(),
            isNew = value.isNew ?: false,
            hasDot = value.hasDot ?: false,
            counter = value.counter ?: 0,
            isFavourite = value.isFavourite ?: false
        )
    }

    /**
     * Null entries are dropped, so items can be shorter than response.items, and ttl is passed
     * through unchanged.
     */
    fun mapToAnimationConfig(response: SuperAppGetAnimationsResponse): SuperAppAnimationConfig {
        return SuperAppAnimationConfig(
            items = response.items.mapNotNull { item ->
                if (item != null) {
                    // The action is found by a linear search over Action values comparing value
                    // codes. The first match wins, and an unknown code falls back to Action.OPEN.
                    Animation(
                        id = item.id,
                        url = item.url,
                        action = Action.values()
                            .firstOrNull { it.value == item.action.value }
                            ?: Action.OPEN,
                        repeat = item.repeat,
                        urlDarkTheme = item.urlDark
                    )
                } else {
                    // Returning null here is what makes mapNotNull discard this entry.
                    null
                }
            },
            ttl = response.ttl
        )
    }

    /**
     * Each color is prefixed with "#" before parsing, so "FF0000" is parsed as "#FF0000". A
     * missing color yields 0.
     */
    private fun com.vk.api.generated.apps.dto.AppsCatalogBanner.mapToCatalogBanner(): WebCatalogBanner {
        val backgroundHax = backgroundColor?.let { "#$it" }
        val titleHax = titleColor?.let { "#$it" }
        val descriptionHax = descriptionColor?.let { "#$it" }

        // description becomes an empty string when absent, and image stays null when the banner
        // has no image set.
        return WebCatalogBanner(
            backgroundColor = backgroundHax?.getColorFromString() ?: 0,
            titleColor = titleHax?.getColorFromString() ?: 0,
            descriptionColor = descriptionHax?.getColorFromString() ?: 0,
            description = description.orEmpty(),
            // Picks the banner resolution matching the screen density
            image = this.images?.run {
                // Reads the current display density once per call, so the chosen banner depends on
                // the device running the mapping.
                val density = Screen.density()
                // The branches are checked in order. A density of 1.0 matches the first branch and
                // gives banner240 even though it also lies in 1.0..2.0, 1.5 gives banner480 and
                // 3.0 gives banner960. The else branch is reached only for NaN.
                when {
                    density <= 1 -> banner240
                    density in 1.0..2.0 -> banner480
                    density > 2 -> banner960
                    else -> null
                }
            }
        )
    }

    private companion object
}
