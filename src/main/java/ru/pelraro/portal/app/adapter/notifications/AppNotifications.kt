package ru.pelraro.portal.app.adapter.notifications

import ru.pelraro.portal.app.adapter.notifications.tags.Tag

/**
 * The notifications a portal app sends: the ids of its notification channels and the tags
 * (kinds of notifications) the user can choose from.
 */
class AppNotifications(val channels: List<String>, val tags: List<Tag>)
