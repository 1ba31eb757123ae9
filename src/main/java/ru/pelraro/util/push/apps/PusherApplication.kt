package ru.pelraro.util.push.apps

import ru.pelraro.portal.app.adapter.notifications.tags.Tag
import ru.pelraro.util.push.PusherApplicationType

/**
 * A portal app as the push server sees it: its type and the tags of notifications the user
 * left on.
 */
data class PusherApplication(val type: PusherApplicationType, val enabledTags: Set<Tag>)
