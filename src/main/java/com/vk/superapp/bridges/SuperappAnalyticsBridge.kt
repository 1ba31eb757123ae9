package com.vk.superapp.bridges

import com.vk.dto.common.id.UserId

/**
 * The host app's analytics: the events of the VK parts (sign-in, the mini-app menu, dialogs).
 */
interface SuperappAnalyticsBridge {

    /** Sets the parameters sent with every following event. */
    fun updateParams(params: Params)

    fun trackLogin(userId: UserId)

    fun trackNewMenuOpen(isHtmlGame: Boolean, appId: Int)

    fun trackNewMenuClick(isHtmlGame: Boolean, appId: Long, click: ActionMenuClick)

    /** The mini-app menu closed; [closeCause] is null when it closed without an action. */
    fun trackNewMenuClose(isHtmlGame: Boolean, appId: Int, closeCause: ActionMenuCloseCause?)

    fun trackDialogActionClick(appId: Long, click: DialogActionClick)

    fun trackGameNotificationsPopup(action: ActionGamesNotificationsPopup)

    /** Parameters of every event: the signed-in user. */
    data class Params(val userId: UserId?) {
        companion object {
            fun withId(userId: UserId): Params = Params(userId)
        }
    }

    /** A click in the mini-app menu that leaves it open. */
    enum class ActionMenuClick {
        ADD_TO_FAVORITES,
        ADD_TO_RECOMMENDATIONS,
        REMOVE_FROM_RECOMMENDATIONS,
        ENABLE_NOTIFICATIONS,
        DISABLE_NOTIFICATIONS,
        ENABLE_BADGES,
        DISABLE_BADGES,
        SHOW_DEBUG_MENU,
        HIDE_DEBUG_MENU
    }

    /** The action that closed the mini-app menu. */
    enum class ActionMenuCloseCause {
        SHARE,
        REMOVE_FROM_FAVORITES,
        ADD_TO_HOME_SCREEN,
        ALL_APPS,
        ABOUT_SCREEN,
        COPY,
        REPORT,
        CLEAR_CACHE,
        DELETE
    }

    /** A button of a confirmation dialog. */
    enum class DialogActionClick {
        RECOMMENDATION_MODAL_RECOMMEND,
        RECOMMENDATION_MODAL_CANCEL
    }

    /** What happened to a game's notifications popup. */
    enum class ActionGamesNotificationsPopup {
        SHOWED
    }
}
